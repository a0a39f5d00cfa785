package ch.braridor.viewer.enums;

/**
 * This class is used as a key to the icons of the viewer
 */
public enum EnumIcons {

    /**
     * Only keys; these constants carry no data of their own.
     */
    LOAD,
    ADD,
    NEW,
    OFFLINE,
    ONLINE,
    REMOVE,
    EMPTY,
    EXPORT,
    SAVE,
    IMPORT,
    PREFERENCES,
    ZOOM_IN,
    ZOOM_OUT,
    GO_LEFT,
    GO_RIGHT,
    GO_UP,
    GO_DOWN,
    GO_BOTTOM,
    FULL_SIZE,
    PRINT,
    SYSTEM,
    CLEAR,
    SPLASH,
    MULTIPLE,
    MISSING,
    SORT,
    WAIT,
    BACK,
    FORWARD,
    FONT,
    SYNCHRONIZE,
    LINK,
    GO_JUMP,
    INTERNET,
    SEARCH,
    
    ;
}
