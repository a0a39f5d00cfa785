package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.WrapperFilterResult;
import ch.braridor.viewer.enums.EnumFilter;

import java.util.EventObject;

/**
 * Immutable pair of filter kind and result; the result object is held by reference, not copied.
 */
public class FilterResultEvent  extends EventObject {

	private static final long serialVersionUID = 1L;
	private final EnumFilter type;
	private final WrapperFilterResult result;


	/**
	 * Contains a search result
	 * @param source the source of the result
	 * @param type a search based on a position, biotype, etc. {@link EnumFilter}
	 * @param result the result of the search
	 */
	public FilterResultEvent(Object source, EnumFilter type, WrapperFilterResult result) {
		// Throws IllegalArgumentException if source is null.
		super(source);
		this.type = type;
		this.result = result;
	}

	public EnumFilter getType() {
		return type;
	}

	public WrapperFilterResult getResult() {
		return result;
	}
}
