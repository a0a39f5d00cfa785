package ch.braridor.viewer.enums;

/**
 * Choices of the track property combos. NOTHING comes first in each; its value is the group ID
 * of tracks in no group.
 */
public enum EnumChoices {
	NOTHING("noGroup"),
	MANUALLY("manually"),
	NAME("name"),
	GROUP("group");

	private final String value;

	private EnumChoices(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
