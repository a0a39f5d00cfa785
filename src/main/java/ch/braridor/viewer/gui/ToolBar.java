/*
 * Builds the main toolbar from the same shared actions the menu bar uses, so a button and its menu
 * item stay in step. The manager must be set before this class is built.
 */
package ch.braridor.viewer.gui;

import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.IconFactory;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;
	
	//general use
	private final JButton buttonPrintAs=new JButton(ActionFactory.getManager().getActionPrintAs());
	/**
	 * These buttons are built in field initializers, which run before the constructor body.
	 */
	private final JButton buttonPreferences=new JButton(ActionFactory.getManager().getActionPreferences());
	private final JButton buttonAddTrack=new JButton(ActionFactory.getManager().getActionAddTrack());
	/**
	 * A toggle button keeps a selected state that follows the network-status action.
	 */
	private final JToggleButton buttonDisableNetwork=new JToggleButton(ActionFactory.getManager().getActionNetworkStatus());	
	private final JButton buttonGoBack,buttonGoForward;
	
	public ToolBar() {
		
		// The offline icon appears only while the toggle is selected.
		buttonDisableNetwork.setSelectedIcon(IconFactory.createImageIcon(EnumIcons.OFFLINE, "Offline"));
		buttonGoBack = new JButton(ActionFactory.getManager().getActionGoBack());
		buttonGoForward = new JButton(ActionFactory.getManager().getActionGoForward());
		
		// The add order sets the layout: add track, then back and forward, then print, then
		// network, then preferences.
		this.add(buttonAddTrack);
		this.addSeparator();
		this.add(buttonGoBack);
		this.add(buttonGoForward);
		this.addSeparator();
		this.add(buttonPrintAs);
		this.addSeparator();
		this.add(buttonDisableNetwork);
		this.addSeparator();
		this.add(buttonPreferences);
		
		
	}
	
}
