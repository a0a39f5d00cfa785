package ch.braridor.viewer.gui.custom.component;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of a file chooser accepting directories and files of one extension
 *
 */
public class CustomFilter extends FileFilter {

	/**
	 * Accepted extension, without the dot
	 */
	private final String extension;

	/**
	 * Creates a file filter for one extension
	 * @param extension accepted extension without the dot, e.g. "xml"
	 */
	public CustomFilter(final String extension) {
		this.extension = extension;
	}

	/**
	 * Accepts directories, so the user can browse, and files ending with the extension whatever its case
	 */
	@Override
	public boolean accept(final File file) {
		if (file.isDirectory())
			return true;
		return file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return "*." + extension;
	}

}
