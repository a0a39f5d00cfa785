package ch.braridor.viewer.utils.cyclix;

import ch.braridor.viewer.enums.EnumDisplayStatus;

/**
 * A class used to display a dataFile category name in the list <br />
 * and to distinguish between various dataFile categories that share a same name.
 */
class CategoryWrapper {

    /**
     * The display status of the category name.
     */
    private final EnumDisplayStatus displayStatus;

    /**
     * the category's index
     */
    private final Integer index;

    /**
     * Constructor
     *
     * @param displayStatus the display status
     * @param index the category's index
     */
    CategoryWrapper(EnumDisplayStatus displayStatus, int index) {
        this.displayStatus = displayStatus;
        // The int is boxed here, so getIndex never returns null.
        this.index = index;
    }

    /**
     * @return the display status
     */
    EnumDisplayStatus getDisplayStatus() {
        return displayStatus;
    }

    /**
     * @return the index
     */
    Integer getIndex() {
        return index;
    }

}
