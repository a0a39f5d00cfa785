package ch.braridor.viewer.utils.cyclix;

/**
 * Wraps a combination of values of a file together with its extension and
 * category
 * 
 *
 */
class File {
	private final String[] values;
	private final boolean[] enabled;

	private final String extension;
	private final String category;

	/**
	 * Creates a new File object with a list of values and the number of
	 * categories.
	 * 
	 * @param values
	 *            Contains the combination of a file followed by the extension
	 *            and the category
	 * @param nbrCategories
	 *            The number of categories to read at the beginning of the value
	 *            list
	 */
	File(final String[] values, final int nbrCategories) {
		// Input must hold at least nbrCategories + 2 entries: the values, then extension, then
		// category. For example ["x","y","bed","c"] with 2 gives values [x,y], extension "bed" and
		// category "c".
		this.values = new String[nbrCategories];
		// Every column starts disabled, so isEnabled is false until setEnabled has enabled each
		// one.
		this.enabled = new boolean[this.values.length];

		int i;
		for (i = 0; i < nbrCategories; i++) {
			this.values[i] = values[i];
		}
		this.extension = values[i++];
		this.category = values[i++];
	}

	/**
	 * Checks if all the columns of the file(s) are enabled
	 * 
	 * @return If the File object is enabled for all columns
	 */
	boolean isEnabled() {
		// With zero categories there is nothing to check and the result is true.
		for (boolean temp : enabled) {
			if (!temp) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the "enabled" value of a File object for a given column and a given
	 * value contained in this column
	 * 
	 * @param column
	 *            The column to check
	 * @param value
	 *            The value to check for in this column
	 * @param enabled
	 *            If the value has to be enabled or disabled
	 */
	void setEnabled(int column, String value, boolean enabled) {
		// Only a matching value changes the flag; a different value leaves the column as it was.
		if (this.values[column].equals(value)) {
			this.enabled[column] = enabled;
		}
	}

	/**
	 * Gets the list of values of a file
	 * 
	 * @return The list of values
	 */
	String[] getValues() {
		// The internal array is returned, so changes by the caller change this File.
		return this.values;
	}

	/**
	 * Gets the extension of a file
	 * 
	 * @return The extension
	 */
	String getExtension() {
		return this.extension;
	}

	/**
	 * Gets the category of a file
	 * 
	 * @return The category
	 */
	String getCategory() {
		return this.category;
	}

	// HELPERS ------------------------

	/**
	 * Gets the combination of value separated by a space
	 * 
	 * @return the combination of value contained in the file
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		// Each value is followed by a space, so ["x","y"] gives "x y ". split(" ") drops the
		// trailing empty string and gives back [x,y].
		for (String value : values) {
			result.append(value + " ");
		}
		return result.toString();
	}
}
