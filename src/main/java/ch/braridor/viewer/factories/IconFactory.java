/*
 * Maps each icon constant to an image file name under the fixed folder in path, then loads it from
 * the classpath. Several constants share one image file. The resource is wrapped in an ImageIcon
 * carrying the caller's description. When the file is absent, a message goes to standard error and
 * null is returned instead of throwing, so every caller must cope with a null icon.
 */
package ch.braridor.viewer.factories;

import ch.braridor.viewer.enums.EnumIcons;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 *
 * @description Very simple factory containing icons.
 *
 */
public final class IconFactory {

    /**
     * Relative path to icons.
     */
    public static final String path = "/resource/img/";

    /**
     * Forbidding instantiation of this class.
     */
    private IconFactory() {
    }

    /**
     * Creates an ImageIcon if the relative path was found, null otherwise.
     *
     * @param type
     *            Type of icon.
     * @param description
     *            Description of the icon.
     * @return An icon corresponding to the input path, or null if the path was
     *         invalid.
     * @throws IllegalArgumentException
     *             If the icon type was not recognized.
     */
    public static final ImageIcon createImageIcon(final EnumIcons type, final String description) {
		// This local variable shadows the static folder field, which is why each case names the
		// folder as IconFactory.path to build the full resource name.
		String path = null;
		URL imgURL = null;

		// Fall-through groups share one file: LOAD and IMPORT both give
		// "/resource/img/document-open.png", and ADD with ZOOM_IN, or REMOVE with ZOOM_OUT,
		// likewise share one image each.
		switch (type) {
			case LOAD:
			case IMPORT:
				path = IconFactory.path + "document-open.png";
				break;
			case ADD:
			case ZOOM_IN:
				path = IconFactory.path + "list-add.png";
				break;
			case NEW:
				path = IconFactory.path + "window-new.png";
				break;
			case OFFLINE:
				path = IconFactory.path + "network-offline.png";
				break;
			case ONLINE:
				path = IconFactory.path + "network-receive.png";
				break;
			case REMOVE:
			case ZOOM_OUT:
				path = IconFactory.path + "list-remove.png";
				break;
			case EMPTY:
				path = IconFactory.path + "user-trash-full.png";
				break;
			case EXPORT:
				path = IconFactory.path + "document-save.png";
				break;
			case SAVE:
				path = IconFactory.path + "document-new.png";
				break;
			case PREFERENCES:
				path = IconFactory.path + "preferences-system.png";
				break;
			case GO_LEFT:
				path = IconFactory.path + "go-previous.png";
				break;
			case GO_RIGHT:
				path = IconFactory.path + "go-next.png";
				break;
			case GO_UP:
				path = IconFactory.path + "go-up.png";
				break;
			case GO_DOWN:
				path = IconFactory.path + "go-down.png";
				break;
			case GO_BOTTOM:
				path = IconFactory.path + "go-bottom.png";
				break;
			case FULL_SIZE:
				path = IconFactory.path + "view-fullscreen.png";
				break;
			case PRINT:
				path = IconFactory.path + "document-print.png";
				break;
			case SYSTEM:
				path = IconFactory.path + "emblem-system.png";
				break;
			case CLEAR:
				path = IconFactory.path + "edit-clear.png";
				break;
			case SPLASH:
				path = IconFactory.path + "splash.png";
				break;
			case MULTIPLE:
				path = IconFactory.path + "multiple-windows.png";
				break;
			case MISSING:
				path = IconFactory.path + "image-missing.png";
				break;
			case SORT:
				path = IconFactory.path + "sort-neutral-green.png";
				break;
			case WAIT:
				path = IconFactory.path + "wait-anim.gif";
				break;
			case BACK:
				path = IconFactory.path + "edit-undo.png";
				break;
			case FORWARD:
				path = IconFactory.path + "edit-redo.png";
				break;
			case FONT:
				path = IconFactory.path + "font-x-generic.png";
				break;
			case SYNCHRONIZE:
				path = IconFactory.path + "view-refresh.png";
				break;
			case LINK:
				path = IconFactory.path + "link.png";
				break;
			case GO_JUMP:
				path = IconFactory.path + "go-jump.png";
				break;
			case INTERNET:
				path = IconFactory.path + "applications-internet.png";
				break;
			case SEARCH:
				path = IconFactory.path + "system-search.png";
				break;
			// Any constant without a case lands here and throws, so a new icon constant needs its
			// own case or a fall-through onto an existing one.
			default:
				throw new IllegalArgumentException("Invalid enum type for icons");
		}

		// Because the name starts with a slash, Class.getResource resolves it from the classpath
		// root rather than relative to this class's package, and yields null when nothing matches.
		imgURL = IconFactory.class.getResource(path);

		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		}

		// Couldn't find the file
        System.err.println("Couldn't find file: " + path);

		// Returning null here rather than an exception keeps a missing image from stopping the
		// caller, such as the OPEN button in ButtonFactory.
		return null;
    }

}
