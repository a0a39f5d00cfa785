/*
 * Labels the chromosome, start, end and score fields of a mapping; toString returns the label.
 */
package ch.braridor.viewer.enums;

/**
 * Type of mapping wanted.
 */
public enum EnumMapping {
	CHROMOSOME("Chromosome"),START("Start coordinate"), END("End coordinate"), SCORE("Score (optional)");
	
	private final String name;
	
	private EnumMapping(String name){
		this.name = name;
	}

	@Override
	public String toString() {
		return getName();
	}


	public String getName() {
		return name;
	}
	
	/**
	 * Package-private reverse lookup by exact label: "Start coordinate" gives START, and any other
	 * text gives null.
	 */
	final static EnumMapping getMappingFor(String name){
		for (EnumMapping type : EnumMapping.values()){
			if (type.getName().equals(name)){
				return type;
			}
		}
		return null;
	}

	
}
