/*
 * Exports a JTable to a tab-separated text file. The object listens to its own save button: a
 * click opens a save chooser limited to txt, adjusts the name through Utils.adaptName, writes
 * through save and reports the outcome. close detaches the listener from the button.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomFilter;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * A class handling export of tables to text file
 *
 */
public class ExportTable implements ActionListener
{
	private final String allowedExtension = "txt";
	private final JButton buttonSave;
	private final JTable table;
	
	/**
	 * Constructor
	 * @param table
	 */
	public ExportTable(JTable table)
	{
		this.table = table;
		buttonSave = ButtonFactory.getButton(EnumButtons.SAVE);
		buttonSave.setText("Save as txt");
		buttonSave.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		//here open a JFileChooser
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.dir"));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new CustomFilter(allowedExtension));
		
		// The table is used as the parent, so the chooser is positioned relative to it.
		int retValue = fileChooser.showSaveDialog(table);
		
		if(retValue == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			file = Utils.adaptName(file, allowedExtension);
			
			//write data to file
			try
			{
				save(file);
				Utils.displayMessage("Table saved", JOptionPane.INFORMATION_MESSAGE);
			}
			catch(IOException i)
			{
				Utils.displayDetailedMessage("Error, cannot write to file", i);
			}
		}
	}

	private void save(File file) throws IOException
	{
		final int nbrCols = table.getColumnCount();
        final int nbrRows = table.getRowCount();
        Object value;
        
        // FileWriter replaces any existing file at that path.
        final BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        try
        {
        
            //header
            for(int i=0; i < nbrCols; i++)
            {
            	// Every field is wrapped in double quotes. For example, columns Name and Size with
            	// a row (chr1, null) give "Name", a tab, "Size", and then "chr1", a tab, "".
            	bw.write("\"" + table.getColumnName(i) + "\"");
        	
            	// Tabs go only between columns, never after the last one.
            	if(i != nbrCols - 1)
            	{
            		bw.write("\t"); //separator for columns
            	}
            }
            bw.newLine();//separator for rows
        
            //body
            for(int i=0; i < nbrRows; i++)
            {
            	for(int j=0; j < nbrCols; j++)
            	{
            		// getValueAt takes view indices, so the file follows the table's current row
            		// and column order.
            		value = table.getValueAt(i, j);
        		
            		if(value == null)
            		{
            			value = "";
            		}
        		
            		bw.write("\"" + value.toString() + "\"");
            		if(j != nbrCols - 1)
                	{
                		bw.write("\t");//separator for columns
                	}
            	}
        	
            	bw.newLine();//separator for rows
            }
        
            bw.flush();
        }
        finally
        {
        	// The finally block closes the writer even when a write fails; the IOException still
        	// reaches actionPerformed, which shows the error.
        	bw.close();
        }
	}
	
	/**
	 * Detach this exporter from the save button
	 */
	public void close()
	{
		// After this call, clicks on the button no longer trigger an export.
		buttonSave.removeActionListener(this);
	}

	/**
	 * @return the buttonSave
	 */
	public JButton getButtonSave() {
		return buttonSave;
	}
	
}
