/*
 * Automatic tab of DialogReporting: a single-selection list of ISlicer objects, an integer field
 * for the range added on each side of their slices, and Set and Reset buttons. It has no behaviour
 * of its own; the dialog reads these components through the getters and attaches its own
 * listeners. Both buttons start disabled: the dialog enables Set when a slicer is selected and
 * Reset after a Set. The two labelled rows are placed with the pagelayout grid classes.
 */
package ch.braridor.viewer.gui.reporting;

import ch.braridor.viewer.gui.tracks.ISlicer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

@Deprecated
class PanelAutomaticSlice extends JPanel
{
	private static final long serialVersionUID = 6212030011735053133L;

	/**
	 * Stored from the constructor, where its textFieldColumn sizes the range field.
	 */
	private final DialogReporting dialogReporting;
	
	private final JPanel panelSlices;
	private final JPanel panelButtons;
    
    private final JList listSlicers;
    private final JFormattedTextField textRange;
    
    private final JLabel labelSlicable;
    private final JLabel labelRange;
    
    private final JButton buttonSet;
    private final JButton buttonReset;
    
    public PanelAutomaticSlice(final DialogReporting dialogReporting, List<ISlicer> slicers)
    {
    	this.dialogReporting = dialogReporting;
    	
    	this.setLayout(new BorderLayout());
    	panelSlices = new JPanel();
    	panelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    	
    	// Items are the ISlicer objects themselves, so the list shows their toString and
    	// getSelectedValue returns an ISlicer.
    	listSlicers = new JList(slicers.toArray());
    	listSlicers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	JScrollPane scrollPane = new JScrollPane(listSlicers);
    	scrollPane.setPreferredSize(new Dimension(150, 60));
    	
    	// The initial value is an Integer 0, matching the Integer cast DialogReporting applies to
    	// getValue; a range of 0 adds slices unchanged.
    	textRange = new JFormattedTextField(new Integer(0));
    	textRange.setColumns(dialogReporting.textFieldColumn);
    	textRange.setToolTipText("Added on the left and on the right of the slice");
    	
        labelSlicable = new JLabel("Predefined set of slices : ");
        labelSlicable.setLabelFor(listSlicers);
        
        labelRange = new JLabel("Upstream and downstream of each slice : ");
        labelRange.setLabelFor(textRange);
    	
    	buttonSet = new JButton("Set");  
    	// Command equals the label, which is what DialogReporting compares against.
    	buttonSet.setActionCommand(buttonSet.getText());
    	// Enabled by DialogReporting once a slicer is selected.
    	buttonSet.setEnabled(false);
        buttonReset = new JButton("Reset");
        // getActionCommand falls back to the label when no command is set, so the command becomes
        // "Reset".
        buttonReset.setActionCommand(buttonReset.getActionCommand());
        // Enabled by DialogReporting after a Set and disabled again after a Reset.
        buttonReset.setEnabled(false);
        
        /*
         * Layout
         */
    	GridRows rows = new GridRows();
    	// Each row pairs a label with the component it describes.
    	rows.newRow().add(labelSlicable).add(scrollPane);
    	rows.newRow().add(labelRange).add(textRange);
    	CellGrid grid = rows.createCellGrid();
    	
    	Column column = new Column(2, 1, grid);
    	column.setFixedWidth(true, grid);
    	column.setFixedHeight(true, grid);
    	// Installs the grid layout on panelSlices, which then goes in the centre of this panel.
    	column.createLayout(panelSlices);
    	
    	panelButtons.add(buttonSet);
    	panelButtons.add(buttonReset);
        
    	this.add(panelSlices, BorderLayout.CENTER);
    	this.add(panelButtons, BorderLayout.SOUTH);
    }
    
    /**
     * DialogReporting uses this string as the tab title.
     */
    public String toString()
    {
    	return "Automatic";
    }
    
	/*
	 * Getters / Setters
	 */
	public JList getListSlicers() {
		return listSlicers;
	}

	public JButton getButtonSet() {
		return buttonSet;
	}
	
	public JButton getButtonReset() {
		return buttonReset;
	}

	public JFormattedTextField getTextRange() {
		return textRange;
	}
}
