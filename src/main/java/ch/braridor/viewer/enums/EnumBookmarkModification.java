/*
 * Lists four kinds of bookmark change: add, remove, select and modify.
 */
package ch.braridor.viewer.enums;

public enum EnumBookmarkModification {
    ADD,
    REMOVE,
    SELECT,
    MODIFY
}
