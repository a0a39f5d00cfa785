/*
 * Shows gene details in a table inside a panel set up by PanelDetailsParent, with a Close button
 * added only when the panel sits in a dialog. The constructor creates the table model and hands it
 * to the parent, sizes the columns, and then fills the model from the given gene ID map. If the
 * cache cannot be read, the error is only printed and the table stays without that data. Closing
 * calls the parent's close() before disposing of the dialog.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.models.GeneDetailsModel;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.jcs.access.exception.CacheException;

public class PanelGeneDetails extends PanelDetailsParent implements ActionListener {

	private static final long serialVersionUID = 8574554008458985749L;

	private final Map<String, String> selectedGeneIDs;
	private JDialog dialog;
	
	private JPanel panelButtons;
	private final GeneDetailsModel tableModel;
	private JButton buttonClose;
	
	public PanelGeneDetails(JDialog dialog, Map<String, String> geneIDs) {
		super();
		
		this.selectedGeneIDs = geneIDs;
		this.dialog = dialog;
		
		// init properties
		tableModel = new GeneDetailsModel();
		// The gene ID column index tells the parent which column holds each row's identifier for
		// the gene entity type.
		this.setTableApparatus(new CustomTable(tableModel), tableModel.getGeneIDIndex(), EnumEntityType.GENE);
		
		// init apparatus
		if (this.dialog != null) {
			panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			buttonClose = new JButton("Close");
			buttonClose.setMnemonic(KeyEvent.VK_C);
			panelButtons.add(buttonClose);
			buttonClose.addActionListener(this);
			add(panelButtons, BorderLayout.SOUTH);
		}
		
		// init table
		Utils.initTableColumnSizes(this.getTableDetails(), tableModel, tableModel.getLongValues());
		try {
			tableModel.buildData(selectedGeneIDs);
		} catch (CacheException c) {
			System.err.println("Error, cannot access data in cache " + c.getMessage());
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Setting dialog to null after disposing of it makes any later event on the button do
		// nothing.
		if (e.getActionCommand().equals(buttonClose.getActionCommand()) && dialog != null) {
			close();
			dialog.dispose();
			dialog = null;
		}
	}
}
