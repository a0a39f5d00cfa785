/*
 * Lists the filter types, named by the lowercase strings "list" and "text". valueByName matches
 * names case-sensitively and returns null for any other string.
 */
package ch.braridor.viewer.gui.ensemblmart;

enum EnumFilterTypes {
	LIST("list"), TEXT("text"),;

	private final String name;

	private EnumFilterTypes(String name) {
		this.name = name;
	}

	private String getName() {
		return this.name;
	}

	static EnumFilterTypes valueByName(String name) {
		for (EnumFilterTypes type : EnumFilterTypes.values()) {
			if (type.getName().equals(name)) {
				return type;
			}
		}

		return null;
	}
}
