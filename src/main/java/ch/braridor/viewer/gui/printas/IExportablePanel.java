/*
 * A printable panel that can also save itself to a file in a given format and zoom factor.
 */
package ch.braridor.viewer.gui.printas;

import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

public interface IExportablePanel extends Printable
{
	void save(File file, String format, int zoomFactor) throws IOException;
}
