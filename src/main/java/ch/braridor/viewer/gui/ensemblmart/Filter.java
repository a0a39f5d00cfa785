/*
 * Holds one filter's display name, choices, tooltip, type and options, all set once in the
 * constructor. The arrays are stored as passed, so the caller and this object share them.
 */
package ch.braridor.viewer.gui.ensemblmart;

class Filter {

	private final String displayName;
	private final String[] choices;
	private final String tooltip;
	/**
	 * The type can be null when the source string was neither "list" nor "text".
	 */
	private final EnumFilterTypes type;
	private final String[] options;

	Filter(String displayName, String[] choices, String tooltip, EnumFilterTypes type,
			String[] options) {

		this.displayName = displayName;
		this.choices = choices;
		this.tooltip = tooltip;
		this.type = type;
		this.options = options;
	}

	String getDisplayName() {
		return displayName;
	}

	String[] getChoices() {
		return choices;
	}

	String getTooltip() {
		return tooltip;
	}

	EnumFilterTypes getType() {
		return type;
	}

	private String[] getOptions() {
		return options;
	}
}
