/*
 * Builds the application's main menu bar from shared Swing actions. Each menu item wraps an action
 * fetched from ActionFactory.getManager(), so the item takes its text, icon and enabled state from
 * that action, and choosing it runs the action. The manager must therefore be set before this
 * class is built; GUIBuilder sets it first and then constructs the menu bar. The items are grouped
 * into seven menus, and the menus are added to the bar in a fixed order.
 */
package ch.braridor.viewer.gui;

import ch.braridor.viewer.factories.ActionFactory;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Main menubar
 * 
 *
 */
public class MenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;
	/**
	 * The seven top-level menus are final and set once in the constructor, so the layout of the
	 * bar cannot change later.
	 */
	private final JMenu menuFile,menuGenes, menuDNA, menuTracks, menuViews, menuSettings, menuHelp;
	/**
	 * One item per shared action; the same action objects also back the toolbar buttons, so
	 * disabling an action greys out both.
	 */
	private final JMenuItem menuItemLoadSession,menuItemSaveSession,menuItemExport,menuItemAddTrack, menuItemExit, menuItemPrintAs,
			
	menuItemPreferences, menuItemSeeDNASequence, menuItemSeeGene, menuItemGoToGene, menuItemDownloadGene,
	menuItemAbout, menuItemFAQ, menuItemDocumentation,menuItemMoveTrackUp, menuItemMoveTrackDown, menuItemRemoveTrack,
	menuItemHideTrack, menuItemSortTrack,menuItemAddView,menuItemRemoveView,menuItemSynchronizeViews,
	menuItemTrackProperties;	

	/**
	 * Every getter call below must return a non-null action, or JMenuItem is built with no action
	 * and stays blank and inert.
	 */
	public MenuBar() {

		menuFile = new JMenu("File");
		menuFile.setMnemonic(KeyEvent.VK_F);
		menuFile.getAccessibleContext().setAccessibleDescription(
				"file access");
		
		menuGenes = new JMenu("Genes");
		menuGenes.setMnemonic(KeyEvent.VK_G);
		menuGenes.getAccessibleContext().setAccessibleDescription(
				"Gene data");
		
		menuDNA = new JMenu("DNA");
		menuDNA.setMnemonic(KeyEvent.VK_D);
		menuDNA.getAccessibleContext().setAccessibleDescription(
				"DNA data");

		menuTracks = new JMenu("Tracks");
		// Tracks uses K because Settings takes T, so the Alt shortcuts do not collide.
		menuTracks.setMnemonic(KeyEvent.VK_K);
		menuTracks.getAccessibleContext().setAccessibleDescription(
				"Track management");

		// Views gets no mnemonic and can only be opened with the mouse or by keyboard navigation
		// from another menu.
		menuViews=new JMenu("Views");
		menuViews.getAccessibleContext().setAccessibleDescription(
		"View management");
		

		menuSettings = new JMenu("Settings");
		menuSettings.setMnemonic(KeyEvent.VK_T);
		menuSettings.getAccessibleContext().setAccessibleDescription(
				"used to change settings");



		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic(KeyEvent.VK_H);
		menuHelp.getAccessibleContext().setAccessibleDescription(
				"Help menu");

		// All items are created before any menu is filled; the order of creation has no effect on
		// what is shown.
		menuItemLoadSession = new JMenuItem(ActionFactory.getManager().getActionLoadSession());
		menuItemSaveSession = new JMenuItem(ActionFactory.getManager().getActionSaveSession());
		menuItemExport=new JMenuItem(ActionFactory.getManager().getActionExport());
		menuItemExit = new JMenuItem(ActionFactory.getManager().getActionExit());
		menuItemPreferences = new JMenuItem(ActionFactory.getManager().getActionPreferences());
		menuItemPrintAs = new JMenuItem(ActionFactory.getManager().getActionPrintAs());
		menuItemSeeDNASequence = new JMenuItem(ActionFactory.getManager().getActionSeeDNASequence());
		menuItemSeeGene =  new JMenuItem(ActionFactory.getManager().getActionSeeGeneInfo());
		menuItemGoToGene=new JMenuItem(ActionFactory.getManager().getActionGoToGene());
		menuItemDownloadGene=new JMenuItem(ActionFactory.getManager().getActionDownloadGene());
		menuItemAbout = new JMenuItem(ActionFactory.getManager().getActionAbout());
		menuItemDocumentation = new JMenuItem(ActionFactory.getManager().getActionDocumentation());
		menuItemFAQ = new JMenuItem(ActionFactory.getManager().getActionFAQ());
		menuItemAddTrack = new JMenuItem(ActionFactory.getManager().getActionAddTrack());
		menuItemMoveTrackUp = new JMenuItem(ActionFactory.getManager().getActionMoveTrackUp());
		menuItemMoveTrackDown = new JMenuItem(ActionFactory.getManager().getActionMoveTrackDown()); 
		menuItemTrackProperties = new JMenuItem(ActionFactory.getManager().getActionManageProperties());
		menuItemRemoveTrack = new JMenuItem(ActionFactory.getManager().getActionRemoveTrack());
		menuItemHideTrack = new JMenuItem(ActionFactory.getManager().getActionHideTrack());
		menuItemSortTrack = new JMenuItem(ActionFactory.getManager().getActionSortTrack());
		menuItemAddView=new JMenuItem(ActionFactory.getManager().getActionAddView());
		menuItemRemoveView=new JMenuItem(ActionFactory.getManager().getActionRemoveView());
		menuItemSynchronizeViews=new JMenuItem(ActionFactory.getManager().getActionSynchronizeViews());
		
		// Separators divide session handling, printing and exit into groups.
		menuFile.add(menuItemLoadSession);
		menuFile.add(menuItemSaveSession);
		menuFile.addSeparator();
		menuFile.add(menuItemPrintAs);
		menuFile.addSeparator();
		menuFile.add(menuItemExit);

		menuGenes.add(menuItemSeeGene);
		menuGenes.add(menuItemGoToGene);
		menuGenes.add(menuItemDownloadGene);
		
		menuDNA.add(menuItemSeeDNASequence);

		menuTracks.add(menuItemMoveTrackUp);
		menuTracks.add(menuItemMoveTrackDown);
		menuTracks.add(menuItemAddTrack);
		menuTracks.add(menuItemRemoveTrack);
		menuTracks.add(menuItemHideTrack);
		menuTracks.add(menuItemSortTrack);
		menuTracks.addSeparator();
		menuTracks.add(menuItemTrackProperties);
		menuTracks.addSeparator();
		// Export is placed under Tracks, not under File.
		menuTracks.add(menuItemExport);

		menuViews.add(menuItemAddView);
		menuViews.add(menuItemRemoveView);
		menuViews.add(menuItemSynchronizeViews);
		
		menuSettings.add(menuItemPreferences);

		menuHelp.add(menuItemAbout);
		menuHelp.add(menuItemFAQ);
		menuHelp.add(menuItemDocumentation);


		// The order in which menus are added sets their left-to-right order on the bar, which
		// differs from the order they were created in.
		this.add(menuFile);
		this.add(menuTracks);
		this.add(menuViews);
		this.add(menuGenes);
		this.add(menuDNA);
		this.add(menuSettings);		
		this.add(menuHelp);

	}
	
	/**
	 * Gives outside code the See Gene item itself, so it can be changed directly instead of
	 * through its action.
	 */
	public JMenuItem getMenuItemSeeGene() {
		return menuItemSeeGene;
	}




}
