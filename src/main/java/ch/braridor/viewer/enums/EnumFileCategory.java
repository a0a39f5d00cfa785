package ch.braridor.viewer.enums;

/**
 * The name of the category and the help message for each category.
 */
public enum EnumFileCategory {

    /**
     * FILE is the only category with publicUse set to false.
     */
    FILE("file", "a physical file, on a local disk or on a server", false),
    SCORE("score", "Contains scores for some positions at some coordinates on some chromosomes.", true),
    FEATURE("feature","Contains genomic features.", true),
    @Deprecated
    TIME_SERIES("time series","Contains time series.", true),
    DESCRIPTOR("Cyclix track loading","Cyclix internal use.", true);

    private final String name;
    private final String detail;
    @Deprecated
    private final boolean publicUse;

    /**
     * @param name the name of the category
     * @param detail the description of the category
     * @param publicUse is public category (can be used for load data) or system category 
     */
    private EnumFileCategory(String name, String detail, boolean publicUse) {
        this.name = name;
        this.detail = detail;
        this.publicUse=publicUse;
    }
    public String getName() {
        return name;
    }
    public String getDetail() {
        return detail;
    }
    @Deprecated
    public boolean isPublicUse(){
    	return publicUse;
    }
    /**
     * Matches the display name, not the constant name, e.g. "time series" with a space; unknown or
     * null input gives null.
     */
    public static EnumFileCategory getEnumFor(String name){
    	for(EnumFileCategory enumFileCategory : EnumFileCategory.values()){
    		if(enumFileCategory.getName().equals(name)){
    			return enumFileCategory;
    		}
    	}
    	return null;

    }
}
