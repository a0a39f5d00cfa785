/*
 * Exports a displayed component to an image file in two stages: export builds a DialogSaveAs whose
 * OK button closes it, fires a buffer status change and calls save with the chosen format and
 * zoom. save then asks for a target file and passes it to the component's IExportablePanel.save.
 * The folder of the last approved file is kept in defaultDirectory, so the next file chooser opens
 * there. Errors while building or showing the dialog are reported in a detailed message, and
 * export fires a buffer status change with both flags true on every path.
 */
package ch.braridor.viewer.gui.printas;

import ch.braridor.viewer.control.BufferStatusChangedObserver;
import ch.braridor.viewer.utils.Utils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ActionExportDisplay extends AbstractAction
{
	private static final long serialVersionUID = 8035771040202748614L;
	/**
	 * Parent folder of the last approved file; null until the first save, in which case
	 * JFileChooser opens at its default location.
	 */
	private File defaultDirectory;
	
    public ActionExportDisplay(String text, String description, int mnemonic, Icon icon)
    {
        super(text, icon);
        this.putValue(SHORT_DESCRIPTION, description);
        this.putValue(MNEMONIC_KEY, mnemonic);
    }
    
    /**
     * Empty; the export is started through export, which needs the parent window and the
     * component.
     */
    public void actionPerformed(ActionEvent e) {}
    
    public void export(Window parentComponent, Component componentToSave)
    {
        try 
        {
        	final DialogSaveAs dialogSaveAs = new DialogSaveAs(parentComponent);
        	dialogSaveAs.getButtonOK().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) 
				{
					dialogSaveAs.close();
					// Fires true then false before the file chooser opens; export's finally block
					// fires true, true.
					BufferStatusChangedObserver.getObserver().fireBufferStatusChanged(this, true, false);
					save(parentComponent, 
							componentToSave, 
							String.valueOf(dialogSaveAs.getComboFormats().getSelectedItem()),
							(Integer) dialogSaveAs.getSpinner().getValue());
				}
			});
        	dialogSaveAs.display();
        }
        catch(Exception ex) 
        {
            Utils.displayDetailedMessage(parentComponent, "Error, cannot save plot", ex);
            return;
        }
        finally
        {
        	// Runs after display returns, and also after a failure has been reported.
        	BufferStatusChangedObserver.getObserver().fireBufferStatusChanged(this, true, true);
        }
    }

	private void save(Window parentComponent, Component componentToSave, String format, int zoomFactor) 
	{
		JFileChooser fileChooser = new JFileChooser(defaultDirectory);
		int result = fileChooser.showSaveDialog(parentComponent);
		
		if (result == JFileChooser.APPROVE_OPTION) 
		{
			File file = fileChooser.getSelectedFile();
			// Remembered so the next export starts in the same folder.
			defaultDirectory = file.getParentFile();
			
			try
			{
				((IExportablePanel) componentToSave).save(file, format, zoomFactor);
				// Shown only when save returns without an IOException.
				Utils.displayMessage("Image saved successfully", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (IOException e)
			{
				Utils.displayDetailedMessage(parentComponent, "Error while saving to file", e);
			}
		}
		
	}
}
