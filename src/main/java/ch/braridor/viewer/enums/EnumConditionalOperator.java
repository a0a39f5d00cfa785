package ch.braridor.viewer.enums;

import ch.braridor.viewer.utils.Utils;

/**
 * Operators for filtering.
 */
public enum EnumConditionalOperator {
	CHOOSE("choose a filter")
	,EQUALS("=")
	,BIGGER(">")
	,SMALLER("<")
	,LIKE("LIKE")
	,IN("IN")
	,BETWEEN("BETWEEN")
	;
	
	/**
	 * Constants are singletons, so conditions set here are shared by every user of that operator.
	 */
	private String name;
	private Object[] conditions;
	
	private EnumConditionalOperator(String name) {
		this.name = name;
	}
	/**
	 * @return the pretty name for the operator
	 */
	@Override
	public String toString() {
		return name;
	}
	/**
	 * @return the values used by the operator
	 */
	public Object[] getConditions() {
		return conditions;
	}
	public void setConditions(Object[] parameters) {
		this.conditions = parameters;
	}
	
	/**
	 * Parse the String extracted from the filter parameters and validate them.
	 * @param conditions the values extracted from the filter parameter textfield
	 * @return true if the conditions were successfully parsed
	 */
	public boolean parseConditions(String[] conditions){
		switch(this){
			case EQUALS : 
				if(conditions.length == 1
					&& Utils.isNumber(conditions)
					)
					return true;
				break;
			case BIGGER: 
				if(conditions.length == 1
					&& Utils.isNumber(conditions)
					)
					return true;
				break;
			case SMALLER: 
				if(conditions.length == 1
					&& Utils.isNumber(conditions)
					)
					return true;
				break;
			case LIKE: 
				if(conditions.length == 1)
					return true;
				break;
			// IN accepts any number of values, including none.
			case IN: 
				return true;
			case BETWEEN:
				// check numbers
				if (conditions.length == 2
					&& Utils.isNumber(conditions)
					) 
					return true;
				break;
			case CHOOSE: 
				// We return false as parsing cannot be successful
				return false;
			default : 
				return false;	
		} 
		return false;
	}
	
	/**
	 * Indicates of the given value should be filtered out
	 * @param value the value to test against the conditions
	 * @return true if the value does not match the conditions
	 */
	public boolean filteredOut(Object value){
		if(conditions != null && value != null) {
			switch(this){
			//we keep only values that match the conditions
				case EQUALS : 
					return !Utils.isEqual(value, conditions[0]);
				case BIGGER: 
					return !Utils.isBigger(value, conditions[0]);
				case SMALLER: 
					return !Utils.isSmaller(value, conditions[0]);
				case LIKE: 
					return !Utils.isLike(value, conditions[0]);
				case IN: 
					return !Utils.isIn(value, conditions);
				case BETWEEN:
					return !Utils.isBetween(value, conditions[0], conditions[1]);
				// No operator chosen, so nothing is filtered out.
				case CHOOSE: 
					return false;
				default : 
					return false;	
			} 
		} else {
			return false;
		}
	}
	
}
