/*
 * Offers only the STRICT and SILENT validation stringencies, stored as the library's enum values
 * rather than as text.
 */
package ch.braridor.viewer.gui.custom;

import javax.swing.JComboBox;

import net.sf.samtools.SAMFileReader;

public class ComboSAMValidationStringency extends JComboBox {

	private static final long serialVersionUID = 7186976850012003126L;

	public ComboSAMValidationStringency() {
		addItem(SAMFileReader.ValidationStringency.STRICT);
		addItem(SAMFileReader.ValidationStringency.SILENT);
	}
}
