/*
 * Pairs the show and hide states with lowercase text and maps that text back to a state.
 */
package ch.braridor.viewer.enums;

/**
 * Flag to indicates if a panel is shown or hidden 
 *
 */
public enum EnumDisplayStatus {
    SHOW("show"),
    HIDE("hide");
    
    private final String value;

    private EnumDisplayStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Matches the stored text exactly and case-sensitively; unknown or null input returns null
     * rather than throwing.
     */
    public static final EnumDisplayStatus getEnumFor(String value){
        for(EnumDisplayStatus status : EnumDisplayStatus.values()){
            if(status.getValue().equals(value)) {
                return status;
            }
        }
        return null;
    }
}
