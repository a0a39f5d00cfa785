package ch.braridor.viewer.enums;

/**
 * Command-line arguments; each constant pairs an option letter with whether it takes a value and
 * whether it is mandatory.
 */
public enum EnumArgument {
	FILES(
	          "f", true, "list of files separated by " + EnumConstants.FILE_SEPARATOR, true), // $NON-NLS-1$ $NON-NLS-2$
	FILE_CATEGORY("c", true, "category of displayed data", true),
	GENE_LIST("g", true, "list of genes of interest", false),
	BOOKMARKS("b", true, "List of locations of interest", false),
	SPECIES("s", true, "species to be used", true),
	ENSEMBL("e", true, "ensembl version to be used", true),
	ASSEMBLY("a", true, "assembly version to be used", true),
	DISABLE_SNP_STEPS("d", true, "disable SNP specific features during loading, " + EnumConstants.YES.getValue() +" or " +EnumConstants.NO.getValue(), true);
	
	/**
	 * Constants are singletons, so a value set here is shared by every caller and stays until set
	 * again; null before.
	 */
	private String value;
	
	private final String opt;
	private final String description;
	private final boolean hasArg;
	private final boolean mustBePresent;
	
	/**
	 * @param opt the text identifier for the argument
	 * @param hasArg indicates if the argument has a subsequent value
	 * @param description the description of the argument
	 * @param mandatory indicates if the argument must be present when loading
	 */
	private EnumArgument(String opt, boolean hasArg, String description, boolean mandatory) {
		this.opt = opt;
		this.description =  description;
		this.hasArg = hasArg;
		this.mustBePresent = mandatory;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOpt() {
		return opt;
	}

	public String getDescription() {
		return description;
	}

	public boolean hasArg() {
		return hasArg;
	}

	public boolean isMustBePresent() {
		return mustBePresent;
	}
}
