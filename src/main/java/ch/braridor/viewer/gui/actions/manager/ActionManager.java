package ch.braridor.viewer.gui.actions.manager;

import ch.braridor.viewer.enums.EnumHistoryLocation;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.actions.ActionAbout;
import ch.braridor.viewer.gui.actions.ActionDocumentation;
import ch.braridor.viewer.gui.actions.ActionFAQ;
import ch.braridor.viewer.gui.actions.ActionGoToGene;
import ch.braridor.viewer.gui.actions.ActionMoveHistory;
import ch.braridor.viewer.gui.actions.ActionNetworkStatus;
import ch.braridor.viewer.gui.browser.ActionAddView;
import ch.braridor.viewer.gui.browser.ActionRemoveView;
import ch.braridor.viewer.gui.browser.ActionSynchronizeViews;
import ch.braridor.viewer.gui.details.ActionDownloadGene;
import ch.braridor.viewer.gui.details.ActionSeeDNASequence;
import ch.braridor.viewer.gui.details.ActionSeeGeneInfo;
import ch.braridor.viewer.gui.export.ActionExport;
import ch.braridor.viewer.gui.prefs.ActionPreferences;
import ch.braridor.viewer.gui.printas.ActionExportDisplay;
import ch.braridor.viewer.gui.printas.ActionPrint;
import ch.braridor.viewer.gui.printas.ActionPrintAs;
import ch.braridor.viewer.gui.session.ActionLoadSession;
import ch.braridor.viewer.gui.session.ActionSaveSession;
import ch.braridor.viewer.gui.shutdown.ActionExit;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionAddTrack;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionHideTrack;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionManageProperties;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionMoveTrackDown;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionMoveTrackUp;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionRemoveTrack;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionSortTrack;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Creates and provides local actions.
 * 
 */
public class ActionManager {

    // main menu
    private final ActionPreferences actionPreferences;
    /**
     * Every action is final and built once in the constructor. Each getter always returns that
     * same instance.
     */
    private final ActionExit actionExit;
    private final ActionPrint actionPrint;
    private final ActionExportDisplay actionExportDisplay;
    private final ActionSeeDNASequence actionSeeDNASequence;
    private final ActionSeeGeneInfo actionSeeGeneInfo;
    private final ActionGoToGene actionGoToGene;
    private final ActionAbout actionAbout;
    private final ActionDocumentation actionDocumentation;
    private final ActionFAQ actionFAQ;
    private final ActionAddTrack actionAddTrack;
    private final ActionMoveTrackDown actionMoveTrackDown;
    private final ActionMoveTrackUp actionMoveTrackUp;
    private final ActionRemoveTrack actionRemoveTrack;
    private final ActionHideTrack actionHideTrack;
    private final ActionDownloadGene actionDownloadGene;
    private final ActionPrintAs actionPrintAs;
    private final ActionExport actionExport;
    private final ActionNetworkStatus actionNetworkStatus;
    private final ActionSortTrack actionSortTrack;
    private final ActionManageProperties actionManageProperties;
    private final ActionMoveHistory actionGoBack;
    private final ActionMoveHistory actionGoForward;
    private final ActionAddView actionAddView;
    private final ActionRemoveView actionRemoveView;
    private final ActionSynchronizeViews actionSynchronizeViews;
    private final ActionLoadSession actionLoadSession;
    private final ActionSaveSession actionSaveSession;

    /**
     * Creates the different actions available to this application.
     * 
     * @param parentFrame
     *            parent frame of the UI.
     * @param panelToSave
     *            panel that can be saved as an image.
     * @param version
     *            Version of this program.
     * @param date
     *            Date of the build.
     * 
     */
    public ActionManager(final JFrame parentFrame, JPanel panelToSave, String version, String date) {
        // main menu
        actionPreferences = new ActionPreferences(parentFrame, "Preferences",
                "Change application settings", KeyEvent.VK_C, IconFactory.createImageIcon(
                        EnumIcons.PREFERENCES, "Icon to change preferences"));
        actionSeeDNASequence = new ActionSeeDNASequence(parentFrame, "Download DNA sequence", null,
                "Download DNA sequence");
        actionSeeDNASequence.setEnabled(false); // ensure no action with no
        // genes are
        // selected
        actionExit = new ActionExit(parentFrame, "Exit", null, "Confirm exit", KeyEvent.VK_E);
        // Gets neither a mnemonic nor an icon.
        actionSeeGeneInfo = new ActionSeeGeneInfo(parentFrame, "See details",
                "See details for this genes");
        actionSeeGeneInfo.setEnabled(false); // ensure no action with no genes
        // are selected
        actionGoToGene = new ActionGoToGene("Go to gene", null, "Go to gene");
        // Starts disabled, and nothing in this class enables it again.
        actionGoToGene.setEnabled(false);
        // actionPrint and actionPrintAs share the label, description, VK_P and the print icon.
        // Only actionPrintAs receives parentFrame and panelToSave.
        actionPrint = new ActionPrint("Print", "Print display", KeyEvent.VK_P,
                IconFactory.createImageIcon(EnumIcons.PRINT, "Icon to print data"));
        // Shares "Export", VK_X and the export icon with actionExport. Only the descriptions
        // differ: "Export display" against "Export tracks".
        actionExportDisplay = new ActionExportDisplay("Export", "Export display",
                KeyEvent.VK_X,
                IconFactory.createImageIcon(EnumIcons.EXPORT, "Icon to export data"));
        // This is the only action given panelToSave, the panel that can be saved as an image.
        actionPrintAs = new ActionPrintAs(parentFrame, panelToSave, "Print", "Print display",
                KeyEvent.VK_P, IconFactory.createImageIcon(EnumIcons.PRINT, "Icon to print data"));
        // help menu
        actionAbout = new ActionAbout(version, date, "About", "About this application",
                KeyEvent.VK_A);
        // Documentation and FAQ get no parent frame and no icon.
        actionDocumentation = new ActionDocumentation("Documentation",
                "See online documentation", KeyEvent.VK_D);
        actionFAQ = new ActionFAQ("FAQ", "See online FAQ", KeyEvent.VK_F);
        // Track menu
        actionAddTrack = new ActionAddTrack(parentFrame, "Add track", "Add a new track",
                KeyEvent.VK_A, IconFactory.createImageIcon(EnumIcons.ADD, "Icon to add data"));
        // The mnemonic is the keypad arrow key, VK_KP_DOWN, not VK_DOWN. The same holds for move
        // up with VK_KP_UP.
        actionMoveTrackDown = new ActionMoveTrackDown(
                "Move down",
                "Move a track down",
                KeyEvent.VK_KP_DOWN,
                IconFactory.createImageIcon(EnumIcons.GO_DOWN,
                                            "Icon to move down"));
        // The move, remove, hide and export track actions all start disabled, and nothing here
        // re-enables them.
        actionMoveTrackDown.setEnabled(false);
        actionMoveTrackUp = new ActionMoveTrackUp("Move up", "Move a track up", KeyEvent.VK_KP_UP,
                IconFactory.createImageIcon(EnumIcons.GO_UP, "Icon to move up"));
        actionMoveTrackUp.setEnabled(false);
        actionRemoveTrack = new ActionRemoveTrack("Remove", "Remove one or several tracks",
                KeyEvent.VK_MINUS, IconFactory.createImageIcon(EnumIcons.REMOVE, "Icon to remove"));
        actionRemoveTrack.setEnabled(false);
        actionHideTrack = new ActionHideTrack("Hide/display",
                "Hide/display one or several tracks", KeyEvent.VK_H,
                IconFactory.createImageIcon(EnumIcons.MISSING, "Icon to hide"));
        actionHideTrack.setEnabled(false);
        actionDownloadGene = new ActionDownloadGene(parentFrame, "Download genes",
                "Direct genes dowload", KeyEvent.VK_D);
        actionDownloadGene.setEnabled(false); // disabled to ensure no
        // accidental right-click
        actionExport = new ActionExport("Export", "Export tracks", KeyEvent.VK_X,
                IconFactory.createImageIcon(EnumIcons.EXPORT, "Icon to export data"));
        actionExport.setEnabled(false);

        // toolbar
        actionNetworkStatus = new ActionNetworkStatus("Network", "Enable or disable network",
                KeyEvent.VK_N, IconFactory.createImageIcon(EnumIcons.ONLINE, "Online"));
        // VK_S is also the mnemonic of actionSaveSession.
        actionSortTrack = new ActionSortTrack("Sort", "Sort tracks", KeyEvent.VK_S,
                IconFactory.createImageIcon(EnumIcons.SORT, "Sort"));
        // VK_E is also the mnemonic of actionExit. The icon is EnumIcons.NEW.
        actionManageProperties = new ActionManageProperties("Properties", "Track properties",
                KeyEvent.VK_E, IconFactory.createImageIcon(EnumIcons.NEW, "Properties"));
        // Back and forward are the same class. Only the EnumHistoryLocation argument sets the
        // direction.
        actionGoBack = new ActionMoveHistory(EnumHistoryLocation.BACK, "Go back",
                "Go back one step in history", KeyEvent.VK_B,
                IconFactory.createImageIcon(EnumIcons.BACK, "Go back"));

        actionGoForward = new ActionMoveHistory(EnumHistoryLocation.FORWARD, "Go forward",
                "Go forward one step in history", KeyEvent.VK_F,
                IconFactory.createImageIcon(EnumIcons.FORWARD, "Go forward"));
        // Browser menu
        actionAddView = new ActionAddView("Add view", "Add a new view", KeyEvent.VK_PLUS,
                IconFactory.createImageIcon(EnumIcons.ADD, "Add view"));
        // The view actions reuse the ADD and REMOVE icons of the track actions. Remove view also
        // shares VK_MINUS with actionRemoveTrack.
        actionRemoveView = new ActionRemoveView("Remove rightmost view",
                "Remove rightmost view", KeyEvent.VK_MINUS, IconFactory.createImageIcon(EnumIcons.REMOVE,
                        "Remove view"));
        // VK_MULTIPLY is the keypad asterisk key.
        actionSynchronizeViews = new ActionSynchronizeViews("Synchronize views",
                "Synchronize views", KeyEvent.VK_MULTIPLY, IconFactory.createImageIcon(
                        EnumIcons.SYNCHRONIZE, "Synchronize views"));

        // Session menu
        actionLoadSession = new ActionLoadSession("Load session", "Load session", KeyEvent.VK_L,
                IconFactory.createImageIcon(EnumIcons.LOAD, "Load session"));
        // Uses the EXPORT icon, the same icon as the export actions.
        actionSaveSession = new ActionSaveSession("Save session", "Save session", KeyEvent.VK_S,
                IconFactory.createImageIcon(EnumIcons.EXPORT, "Save session"));
    }

    /**
     * Returns the action to change settings for the application
     * 
     * @return action to change settings
     */
    public ActionPreferences getActionPreferences() {
        return actionPreferences;
    }

    /**
     * Returns action to exit the application
     * 
     * @return action to exit the application
     */
    public ActionExit getActionExit() {
        return actionExit;
    }

    /**
     * Returns action to print the whole application
     * 
     * @return action to print the whole application
     */
    public ActionPrint getActionPrint() {
        return actionPrint;
    }

    /**
     * Returns action to export tracks
     * 
     * @return action to export tracks
     */
    public ActionExport getActionExport() {
        return actionExport;
    }

    /**
     * Downloads DNA for selected genes
     * 
     * @return action action to download DNA for selected genes
     */
    public ActionSeeDNASequence getActionSeeDNASequence() {
        return actionSeeDNASequence;
    }

    /**
     * Gets information about selected genes
     * 
     * @return action to get information about selected genes
     */
    public ActionSeeGeneInfo getActionSeeGeneInfo() {
        return actionSeeGeneInfo;
    }

    /**
     * Gets information about the application
     * 
     * @return action to get information about the application
     */
    public ActionAbout getActionAbout() {
        return actionAbout;
    }

    /**
     * Adds a new track
     * 
     * @return action to add a new track
     */
    public ActionAddTrack getActionAddTrack() {
        return actionAddTrack;
    }

    /**
     * Moves a track down
     * 
     * @return action to move a track down
     */
    public ActionMoveTrackDown getActionMoveTrackDown() {
        return actionMoveTrackDown;
    }

    /**
     * Moves a track up
     * 
     * @return actino to move a track up
     */
    public ActionMoveTrackUp getActionMoveTrackUp() {
        return actionMoveTrackUp;
    }

    /**
     * Removes a track
     * 
     * @return action to remova a track
     */
    public ActionRemoveTrack getActionRemoveTrack() {
        return actionRemoveTrack;
    }

    /**
     * Hides a track
     * 
     * @return action to hide a track
     */
    public ActionHideTrack getActionHideTrack() {
        return actionHideTrack;
    }

    /**
     * Directly downloads a gene
     * 
     * @return action to directly download genes
     */
    public ActionDownloadGene getActionDownloadGene() {
        return actionDownloadGene;
    }

    /**
     * Switches to the panel with a checkbox to put on an image file
     * 
     * @return action to switch to a panel to put selected components on an
     *         image file
     */
    public ActionPrintAs getActionPrintAs() {
        return actionPrintAs;
    }

    /**
     * Switches to the panel to export components into different image files
     * 
     * @return action to switch to a panel to export into different image files
     */
    public ActionExportDisplay getActionExportDisplay() {
        return actionExportDisplay;
    }

    /**
     * Goes to a gene
     * 
     * @return action to go to a gene
     */
    public ActionGoToGene getActionGoToGene() {
        return actionGoToGene;
    }

    /**
     * Switches to the online documentation
     * 
     * @return action to switch to the online documentation
     */
    public ActionDocumentation getActionDocumentation() {
        return actionDocumentation;
    }

    /**
     * Switches to the online FAQ
     * 
     * @return action to switch to the online FAQ
     */
    public ActionFAQ getActionFAQ() {
        return actionFAQ;
    }

    /**
     * Switches to offline or online mode
     * 
     * @return action to switch to offline or online mode
     */
    public ActionNetworkStatus getActionNetworkStatus() {
        return actionNetworkStatus;
    }

    /**
     * Sort tracks on screen
     * 
     * @return action to sort tracks on screen
     */
    public ActionSortTrack getActionSortTrack() {
        return actionSortTrack;
    }

    /**
     * Manages tracks properties
     * 
     * @return action to manage tracks properties
     */
    public ActionManageProperties getActionManageProperties() {
        return actionManageProperties;
    }

    /**
     * Goes one step back in move history
     * 
     * @return action to go one step back in move history
     */
    public ActionMoveHistory getActionGoBack() {
        return actionGoBack;
    }

    /**
     * Goes one step forward in move history
     * 
     * @return action to go one step forward in move history
     */
    public ActionMoveHistory getActionGoForward() {
        return actionGoForward;
    }

    /**
     * Returns the action adding a new view, the same instance on every call.
     */
    public ActionAddView getActionAddView() {
        return actionAddView;
    }

    /**
     * Returns the action removing the rightmost view, the same instance on every call.
     */
    public ActionRemoveView getActionRemoveView() {
        return actionRemoveView;
    }

    /**
     * Returns the action synchronizing the views, the same instance on every call.
     */
    public ActionSynchronizeViews getActionSynchronizeViews() {
        return actionSynchronizeViews;
    }

	/**
	 * Returns the action loading a session, the same instance on every call.
	 */
	public ActionLoadSession getActionLoadSession() {
		return actionLoadSession;
	}

	/**
	 * Returns the action saving a session, the same instance on every call.
	 */
	public ActionSaveSession getActionSaveSession() {
		return actionSaveSession;
	}
}
