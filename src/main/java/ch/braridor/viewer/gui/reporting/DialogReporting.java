/*
 * Collects named slices, each a from and to range, into a tree under a "Chromosomes" root, with
 * one child per chromosome ID and the slices as leaves. Slices come from the manual tab (a
 * chromosome plus from and to fields) or from the automatic tab (every slice of a chosen ISlicer,
 * widened by a range). The dialog listens to its own buttons, the tree and the slicer list, tells
 * the buttons apart by action command, and enables Remove and Set only while something is
 * selected. fillReport copies the tree's slices into wrapperSlices.
 */
package ch.braridor.viewer.gui.reporting;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.ComboChromosomes;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.tracks.ISlicer;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@Deprecated
public class DialogReporting extends CustomDialog 
implements ActionListener, TreeSelectionListener, ListSelectionListener
{
	private static final long serialVersionUID = -7524229436431067194L;
	
	/**
	 * Package-private so PanelAutomaticSlice can read it to size its range field.
	 */
	final int textFieldColumn = 10;
	
	private final JTabbedPane tabbedPane;
	private final PanelManualSlice panelManualSlice;
	private final PanelAutomaticSlice panelAutomaticSlice;
	
	private final JPanel panelReporting;
	private final JPanel panelAllSlices;
	
	private final JPanel panelButtons;
	
	private final JButton buttonCancel;
	private final JButton buttonSave;
	
	private final JTree treeSlices;
	private final DefaultTreeModel treeModel;
	private final DefaultMutableTreeNode top;
	
	/**
	 * Receives the slices copied by fillReport; also the outer instance used to create Slice
	 * objects.
	 */
	private final WrapperSlices wrapperSlices;

	public DialogReporting(JFrame frame, String name, List<ISlicer> slicers) 
	{
		super(frame, name);
		// build panel
		this.setLayout(new BorderLayout(5, 5));
		
		wrapperSlices = new WrapperSlices();
		
        tabbedPane    	 = new JTabbedPane();
		panelReporting   = new JPanel(new BorderLayout(5, 5));
		panelAllSlices   = new JPanel();
		panelButtons     = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelManualSlice = new PanelManualSlice(this);
        panelAutomaticSlice = new PanelAutomaticSlice(this, slicers);
        
        buttonCancel     = ButtonFactory.getButton(EnumButtons.CANCEL);
        buttonSave       = ButtonFactory.getButton(EnumButtons.SAVE);
        
        top       		 = new DefaultMutableTreeNode("Chromosomes");
        treeModel 		 = new DefaultTreeModel(top);
        treeSlices       = new JTree(treeModel);
		
        // Single selection means getLastSelectedPathComponent and Remove act on exactly one node.
        treeSlices.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeSlices.setShowsRootHandles(true);
        JScrollPane scrollList = new JScrollPane(treeSlices);
        scrollList.setPreferredSize(new Dimension(250, 150));
        
        panelAllSlices.add(scrollList);
        panelButtons.add(buttonSave);
        panelButtons.add(buttonCancel);
        
        tabbedPane.add(panelManualSlice.toString(), panelManualSlice);
        tabbedPane.add(panelAutomaticSlice.toString(), panelAutomaticSlice);
        
        panelReporting.add(tabbedPane, BorderLayout.CENTER);
        panelReporting.add(panelAllSlices, BorderLayout.SOUTH);
        
		this.add(panelReporting, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.SOUTH);
		
		treeSlices.addTreeSelectionListener(this);
		// These getters reach into the two tab panels, so the panels must be built before the
		// listeners are attached.
		this.getButtonAdd().addActionListener(this);
		this.getButtonRemove().addActionListener(this);
		this.getButtonSet().addActionListener(this);
		this.getButtonReset().addActionListener(this);
		this.buttonSave.addActionListener(this);
		this.buttonCancel.addActionListener(this);
		this.getListSlicers().addListSelectionListener(this);
	}
	
	/*
	 * Helper functions
	 */
	public void addSlices(WrapperSlices wrapperSlices, int range)
	{
		// Each slice is widened by range on both sides: with range 100, a slice from 500 to 900 is
		// added as 400 to 1000.
		for (String chromID : wrapperSlices.getChromIDs())
			for (WrapperSlices.Slice slice : wrapperSlices.getSlices(chromID))
				addSlice(slice.getName(), chromID, slice.getFrom() - range, slice.getTo() + range);
	}
	
	public void addSlice(String name, String chromID, int from, int to)
	{
		DefaultMutableTreeNode chromNode = null;
		
		// Looks for a chromosome node whose label equals chromID and appends the slice as its last
		// child.
		for (int i=0; i<top.getChildCount(); i++)
		{
			chromNode = (DefaultMutableTreeNode) top.getChildAt(i);
			if (chromNode.toString().equals(chromID))
			{
				addObject(chromNode, wrapperSlices.new Slice(name, from, to), true);
				return;
			}
		}
		
		// No match: a new chromosome node is appended under top, and the recursive call then finds
		// it on its single further pass.
		chromNode = new DefaultMutableTreeNode(chromID);
		addObject(top, chromNode, true);
		addSlice(name, chromID, from, to);
	}
	
	private void addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) 
	{
		// child may be a chromosome label node or a Slice; either way it is wrapped in a new node.
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

		// A null parent falls back to the root.
		if (parent == null)
			parent = top;
		
		// Inserting through the model rather than the node notifies the tree so the view updates.
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

		//Make sure the user can see the new node.
		if (shouldBeVisible) 
			treeSlices.scrollPathToVisible(new TreePath(childNode.getPath()));
	}
	
	public void removePath(TreePath path)
	{
		// A null path, meaning nothing is selected, is ignored.
		if (path != null) 
		{
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) path.getLastPathComponent();

			removeNode(currentNode);
		}
	}
	
	public void removeNode(DefaultMutableTreeNode node)
	{
		MutableTreeNode parent = (MutableTreeNode) (node.getParent());
		// A node with a parent is detached through the model; the root has none, so its children
		// are dropped and the model reloaded instead, which is how Reset clears the tree.
		if (parent != null)
			treeModel.removeNodeFromParent(node);
		else
		{	
			node.removeAllChildren();
			treeModel.reload();
		}
	}
	
	protected void fillReport()
	{
		// Walks two levels, chromosome then slice, and casts each leaf's user object to
		// WrapperSlices.Slice as addSlice creates them.
		for (int i=0; i<top.getChildCount(); i++)
		{
			DefaultMutableTreeNode chromNode = (DefaultMutableTreeNode) top.getChildAt(i);
			for (int j=0; j<chromNode.getChildCount(); j++)
			{
				DefaultMutableTreeNode sliceNode = (DefaultMutableTreeNode) chromNode.getChildAt(j);
				WrapperSlices.Slice slice = (WrapperSlices.Slice) sliceNode.getUserObject();
				
				wrapperSlices.addSlice(chromNode.toString(), slice);
			}
		}
	}
	
	/*
	 * List selection listener
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Set is enabled only while a slicer is selected.
		if (getListSlicers().getSelectedValue() == null)
			getButtonSet().setEnabled(false);
		else
			getButtonSet().setEnabled(true);
	}
	
	/*
	 * Button listener
	 */
    public void actionPerformed(ActionEvent e) 
    {
    	try{
    		// Branches compare action commands, so each button needs a distinct command to reach
    		// its own branch.
    		if (e.getActionCommand().equals(buttonCancel.getActionCommand()))
    		{
    			this.close();
    		}
    		else if (e.getActionCommand().equals(buttonSave.getActionCommand()))
    		{
    		}
    		else 
    		{
    			if (e.getActionCommand().equals(getButtonAdd().getActionCommand()))
    			{
    				panelManualSlice.commitTextFields();
    				String chromID = getComboChromosomes().getSelectedItem().toString();
    				int from = (Integer) getTextFrom().getValue();
    				int   to = (Integer) getTextTo().getValue();

    				// A reversed range such as from 10 and to 5, or an empty chromosome ID, raises
    				// a ParseException that the catch below shows as an error; from equal to to is
    				// accepted.
    				if (from > to || chromID.equals("")) 
    					throw new ParseException("", 0);
    				// Manually added slices get an empty name.
    				addSlice("", chromID, from, to);	
    			}
    			else if (e.getActionCommand().equals(getButtonRemove().getActionCommand())) 
    				removePath(treeSlices.getSelectionPath());
    			else if (e.getActionCommand().equals(getButtonSet().getActionCommand()))
    			{
    				// commitEdit throws ParseException when the range text cannot be parsed, which
    				// stops Set before any slice is added.
    				getTextRange().commitEdit();
    				
    				Object selectedSlicer = getListSlicers().getSelectedValue();
    		
    				// Set is enabled only while a slicer is selected, so the selected value is an
    				// ISlicer here.
    				this.addSlices(((ISlicer) selectedSlicer).getSlices(), (Integer) getTextRange().getValue());
    				getButtonReset().setEnabled(true);
    			}
    			else if (e.getActionCommand().equals(getButtonReset().getActionCommand()))
    			{
    				// Passing the root makes removeNode clear every chromosome instead of
    				// detaching one node.
    				removeNode((DefaultMutableTreeNode) treeModel.getRoot());
    				getButtonReset().setEnabled(false);
    			}
    		}
    	}
    	catch (Exception ex)
    	{
    		// Every failure in the handlers above ends up in this single error message.
    		Utils.displayDetailedMessage("Error, cannot save report", ex);
    	}
    }

	public void valueChanged(TreeSelectionEvent e) 
	{
	    // Remove is enabled only while a node is selected; selecting the root and removing it
	    // clears the whole tree.
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeSlices.getLastSelectedPathComponent();
	    
	    if (node == null) 
			getButtonRemove().setEnabled(false);
        else
        	getButtonRemove().setEnabled(true);
	}

	

	/*
	 * Getters / Setters
	 */
	public JPanel getPanelReporting() {
		return panelReporting;
	}

	public JPanel getPanelButtons() {
		return panelButtons;
	}

	public JButton getButtonSave() {
		return buttonSave;
	}

	public JButton getButtonCancel() {
		return buttonCancel;
	}

	public JButton getButtonAdd() {
		return panelManualSlice.getButtonAdd();
	}

	public JButton getButtonRemove() 
	{
		return panelManualSlice.getButtonRemove();
	}

	public JFormattedTextField getTextFrom() 
	{
		return panelManualSlice.getTextFrom();
	}

	public JFormattedTextField getTextTo() 
	{
		return panelManualSlice.getTextTo();
	}

	public ComboChromosomes getComboChromosomes() 
	{
		return panelManualSlice.getComboChromosomes();
	}
	
	/**
	 * Its items are the ISlicer objects passed to the constructor.
	 */
	public JList getListSlicers() 
	{
		return panelAutomaticSlice.getListSlicers();
	}
	
	public JButton getButtonSet() 
	{
		return panelAutomaticSlice.getButtonSet();
	}
	
	public JButton getButtonReset() 
	{
		return panelAutomaticSlice.getButtonReset();
	}
	
	public JFormattedTextField getTextRange() 
	{
		return panelAutomaticSlice.getTextRange();
	}

	public WrapperSlices getWrapperSlices() {
		return wrapperSlices;
	}
}
