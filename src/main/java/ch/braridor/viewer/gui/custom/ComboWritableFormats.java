/*
 * Lists the image formats ImageIO can write, lower-cased so that names differing only by case
 * collapse into one entry, and sorted alphabetically by the TreeSet.
 */
package ch.braridor.viewer.gui.custom;

import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;

public class ComboWritableFormats extends JComboBox<String> {

	private static final long serialVersionUID = 2608750741009119547L;

	public ComboWritableFormats() {
		final String[] rawFormats = ImageIO.getWriterFormatNames();
		final Set<String> formats = new TreeSet<String>();
		for (String rawFormat : rawFormats)
			formats.add(rawFormat.toLowerCase());
		for (String format : formats)
			addItem(format);
	}
}
