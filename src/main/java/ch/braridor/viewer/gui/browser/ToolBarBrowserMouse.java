/*
 * Turns presses on its buttons into browse, chromosome-selection and dialog actions for one view,
 * or for every view while views are linked. The constructor builds the controls and then calls
 * addListeners, which wires the buttons to actionPerformed and registers the toolbar with the
 * global chromosome-selection and view observers. Those observers keep currentLocation and linked
 * up to date. actionPerformed reads both to work out the scroll distance, the zoom factor and the
 * target view index. The web button instead uses a mouse listener that builds a popup of external
 * links for the current location each time it is pressed.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.BrowseEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.ViewEvent;
import ch.braridor.viewer.control.ViewEventListener;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumBrowseType;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.ComboScroll;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.utils.Utils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Panel used to browse using mouse buttons
 */
public class ToolBarBrowserMouse extends JToolBar implements ActionListener, ViewEventListener, ChromosomeSelectionEventListener {
	
	private static final long serialVersionUID = 2181334095905335399L;
	/**
	 * Action commands compared by actionPerformed to decide which browse event to fire; each
	 * button's command must match one of these strings.
	 */
	private final String goLeftActionCommand = "left";
	private final String goRightActionCommand = "right";
	private final String zoomInActionCommand = "zoomIn";
	private final String zoomOutActionCommand = "zoomOut";
	private final String zoomChromosomeActionCommand = "zoomChromosome";
	private final String goLeftToolTip = "scroll to the left";
	private final String goRightToolTip = "scroll to the right";
	private final String zoomInToolTip = "zoom in";
	private final String zoomOutToolTip = "zoom out";
	private final String comboZoomToolTip = "Zoom level";
	private final String comboFractionScrollTootlTip  = "scroll amount (nucleotides/window fraction)";
	private final String zoomChromosomeToolTip = "zoom directly at chromosome level";
	/**
	 * Doubles as the coordinates button's action command, and actionPerformed matches on this same
	 * field, so rewording the tooltip keeps the dispatch consistent.
	 */
	private final String coordinatesToolTip = "enter coordinates manually";
	private final String webToolTip = "Open new web browser at current location";
	private final String stringPanel = "Browse with mouse";
	private final JButton buttonGoLeft;
	private final JButton buttonGoRight;
	private final JButton buttonZoomIn;
	private final JButton buttonZoomOut;
	private final JButton buttonZoomChromosome;
	private final JButton buttonCoordinates;
	private final JButton buttonWeb;
	private final JComboBox<Integer> comboZoomLevel;
	private final ComboScroll comboNucleotideScroll;	
	/**
	 * Choices for the zoom combo; the selected value is the zoom factor, so 5 zooms in by 5 and
	 * out by 1/5 = 0.2.
	 */
	private final Integer[] zoomLevel = { 2, 5, 10 };
	/**
	 * Replaced by chromosomeSelection; actionPerformed reads its bounds on every press, so a
	 * selection event for this view must arrive before any button is used.
	 */
	private Location currentLocation;
	private final int viewIndex;
	/**
	 * True only after a LINK event with index -1; while true every action targets all views (index
	 * -1) instead of viewIndex.
	 */
	private boolean linked;
	
	/**
	 * Create a ToolBar which contains the mouse controls
	 * @param viewIndex index of the view controlled by this toolbar
	 * @param enabled whether the controls are enabled
	 */
	public ToolBarBrowserMouse(int viewIndex, boolean enabled) {
		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setFloatable(false);
		
		this.viewIndex = viewIndex;

		// create the various buttons and panels
		buttonGoLeft = new JButton(IconFactory.createImageIcon(EnumIcons.GO_LEFT, "Go left"));
		buttonGoLeft.setActionCommand(goLeftActionCommand);
		buttonGoLeft.setToolTipText(goLeftToolTip);
		// The enabled flag is applied to every button and both combos, so the toolbar starts
		// either wholly usable or wholly disabled.
		buttonGoLeft.setEnabled(enabled);
		
		buttonGoRight = new JButton(IconFactory.createImageIcon(EnumIcons.GO_RIGHT, "Go right"));
		buttonGoRight.setActionCommand(goRightActionCommand);
		buttonGoRight.setToolTipText(goRightToolTip);
		buttonGoRight.setEnabled(enabled);		
		
		buttonZoomIn = new JButton(IconFactory.createImageIcon(EnumIcons.ZOOM_IN, "Zoom in"));
		buttonZoomIn.setActionCommand(zoomInActionCommand);
		buttonZoomIn.setToolTipText(zoomInToolTip);
		buttonZoomIn.setEnabled(enabled);
		
		buttonZoomOut = new JButton(IconFactory.createImageIcon(EnumIcons.ZOOM_OUT, "Zoom out"));
		buttonZoomOut.setActionCommand(zoomOutActionCommand);
		buttonZoomOut.setToolTipText(zoomOutToolTip);		
		buttonZoomOut.setEnabled(enabled);

		buttonZoomChromosome = new JButton(IconFactory.createImageIcon(EnumIcons.FULL_SIZE, "Zoom chromosome"));
		buttonZoomChromosome.setActionCommand(zoomChromosomeActionCommand);
		buttonZoomChromosome.setToolTipText(zoomChromosomeToolTip);
		buttonZoomChromosome.setEnabled(enabled);
		
		buttonCoordinates = new JButton(IconFactory.createImageIcon(EnumIcons.GO_JUMP, "Enter coordinates"));
		buttonCoordinates.setActionCommand(coordinatesToolTip);
		buttonCoordinates.setToolTipText(coordinatesToolTip);
		buttonCoordinates.setEnabled(enabled);
		
		buttonWeb = new JButton(IconFactory.createImageIcon(EnumIcons.INTERNET, "Open new web browser"));
		// No action listener is registered on this button; its behaviour comes from the mouse
		// listener added in addListeners.
		buttonWeb.setActionCommand(webToolTip);
		buttonWeb.setToolTipText(webToolTip);
		buttonWeb.setEnabled(enabled);
		
		// A JComboBox built from an array selects the first item, so the default zoom factor is 2.
		comboZoomLevel = new JComboBox<Integer>(zoomLevel);
		comboZoomLevel.setToolTipText(comboZoomToolTip);
		comboZoomLevel.setEnabled(enabled);		

		comboNucleotideScroll = new ComboScroll();
		comboNucleotideScroll.setToolTipText(comboFractionScrollTootlTip);
		comboNucleotideScroll.setEnabled(enabled);

		// The order of these calls is the left-to-right order on screen, with struts separating
		// the zoom, scroll, coordinates and web groups.
		add(buttonZoomOut);
		add(comboZoomLevel);
		add(buttonZoomIn);
		add(buttonZoomChromosome);		
		add(Box.createHorizontalStrut(10));
		add(buttonGoLeft);
		add(comboNucleotideScroll);
		add(buttonGoRight);
		add(Box.createHorizontalStrut(10));
		add(buttonCoordinates);
		add(Box.createHorizontalStrut(10));
		add(buttonWeb);

		// Called last, once every control field is assigned, because it registers this instance
		// with global observers that may call back into it.
		addListeners();
	}
	
	@Override
	public String toString() {
		return stringPanel;
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {
		// Accepts events addressed to this view or to ALL_VIEWS, so a broadcast selection also
		// moves this toolbar's location.
		if (event.getViewIndex() == viewIndex || event.getViewIndex() == ChromosomeSelectionEvent.ALL_VIEWS)
			currentLocation = event.getLocation();
	}

	@Override
	public void viewModified(ViewEvent viewEvent) {
		// check if view 'linking' has changed
		if (viewEvent.getModification() == EnumViewModification.LINK) {
			// Index -1 means all views are linked and any other index unlinks; ToolbarViews fires
			// -1 when its link button is selected and 0 when it is cleared.
			if (viewEvent.getIndex() == -1) {
				// all views are linked
				linked = true;
			} else {
				linked = false;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		String actionCommand = e.getActionCommand();
		// Defaults to this toolbar's own view and is widened to -1 below when views are linked.
		int viewIndexTarget = viewIndex;
		
		try {
			// The window width to − from is handed to the scroll combo, which converts its
			// selection into nucleotides; for a window from 1000 to 2000 it receives 1000. The
			// amount and zoom factor are computed before any branch, so a ParseException here
			// stops zoom, full-chromosome and coordinate actions too.
			int movementAmount = comboNucleotideScroll.getSelectedValueAsInt(currentLocation.getTo() - currentLocation.getFrom());
			// Unboxes the selected Integer and widens it to float so that zoom out can use its
			// reciprocal.
			float zoomFactor = (Integer) comboZoomLevel.getSelectedItem();
			
			
			if (linked) {
				// fire an event to all views to notify them of an update
				viewIndexTarget = -1;
			}
			
			// fire the correct browsing event
			if (actionCommand.equals(goLeftActionCommand)) {
				// Scrolling left is a negative movement with the same magnitude as scrolling
				// right.
				BrowseEventObserver.getObserver().fireBrowse(this, EnumBrowseType.SCROLL, -movementAmount, zoomFactor, viewIndexTarget);
			} else if (actionCommand.equals(goRightActionCommand)) {
				BrowseEventObserver.getObserver().fireBrowse(this, EnumBrowseType.SCROLL, movementAmount, zoomFactor, viewIndexTarget);
			} else if (actionCommand.equals(zoomInActionCommand)) {
				BrowseEventObserver.getObserver().fireBrowse(this, EnumBrowseType.ZOOM, 0, zoomFactor, viewIndexTarget);
			} else if (actionCommand.equals(zoomOutActionCommand)) {
				// Zoom out sends the reciprocal of the selected level, so level 10 is sent as 0.1
				// with a ZOOM browse type and zero movement.
				BrowseEventObserver.getObserver().fireBrowse(this, EnumBrowseType.ZOOM, 0, 1 / zoomFactor, viewIndexTarget);
			} else if (actionCommand.equals(zoomChromosomeActionCommand)) {
				// Looks up the length of the current chromosome so the new location spans the
				// whole chromosome, e.g. length 50000 gives 0 to 50000.
				final int to = DataFactory.getChromosomes().getChromosome(currentLocation.getChromosome()).getLength();
				final Location nextLocation = new Location(null, currentLocation.getChromosome(), 0, to);
				ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, nextLocation, true, false, false, viewIndexTarget);
			} else if (actionCommand.equals(coordinatesToolTip)) {
				// The dialog gets the current location and the same target index, so while views
				// are linked the typed coordinates apply to all views.
				CustomDialog dialogCoordinates = new DialogGoTo(GUIBuilder.getFrame(), currentLocation, viewIndexTarget);
				dialogCoordinates.display();
			}
		} catch (ParseException p) {
			// Parse failures are reported to the user instead of being thrown out of the event
			// handler.
			Utils.displayDetailedMessage(p.getMessage(), p);
		}
	}
	
	/**
	 * Create a menu using external links from data source
	 * @param links external links to show in the menu
	 * @return the popup menu
	 */
	private JPopupMenu createMenu(Collection<ExternalLink> links) {
		JPopupMenu menu = new JPopupMenu("Links");
		for (final ExternalLink link : links) {
			// The argument is formatted once per link when the menu is built, and the item's
			// listener captures it, so each link opens the location current at the moment of the
			// press.
			final String argument = EnumDataSource.format(link.getDataSource(), currentLocation);
			JMenuItem menuItem = ExternalLink.createMenuItem(link, argument, true);
			menuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Utils.openExternalLink(link, argument);
				}
			});
			menu.add(menuItem);
		}
		return menu;
	}

	/**
	 * Utility method to add listeners
	 */
	private void addListeners() {
		buttonGoLeft.addActionListener(this);
		buttonGoRight.addActionListener(this);
		buttonZoomChromosome.addActionListener(this);
		buttonZoomIn.addActionListener(this);
		buttonZoomOut.addActionListener(this);
		buttonCoordinates.addActionListener(this);
		// A mouse listener rather than an action listener is used because the popup must be shown
		// at the press coordinates, which ActionEvent does not carry.
		buttonWeb.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				// create a menu using external links associated with current location
				Collection<ExternalLink> links = DataFactory.getData().getCurrentSpecies().getLinksFor(EnumEntityType.LOCATION);
				JPopupMenu menu = createMenu(links);
				// Shows the menu relative to the pressed button at the point of the press, and
				// rebuilds it on every press so it always reflects the current species and
				// location.
				menu.show(e.getComponent(), e.getX(), e.getY());
			}	
		});
		// The global observers keep a reference to this toolbar until removeListeners is called.
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
		ViewEventObserver.getObserver().addViewListener(this);
	}
	
	/**
	 * Utility method to remove all listeners
	 */
	protected void removeListeners() {
		// Counterpart of addListeners for the action listeners and both observer registrations;
		// call it when the toolbar is discarded so the observers stop delivering events to it.
		buttonGoLeft.removeActionListener(this);
		buttonGoRight.removeActionListener(this);
		buttonZoomChromosome.removeActionListener(this);
		buttonZoomIn.removeActionListener(this);
		buttonZoomOut.removeActionListener(this);
		buttonCoordinates.removeActionListener(this);
		ChromosomeSelectionObserver.getObserver().removeChromosomeSelectionListener(this);
		ViewEventObserver.getObserver().removeViewListener(this);
	}
	
	/**
	 * @return the buttonGoLeft
	 */
	public JButton getButtonGoLeft() {
		return buttonGoLeft;
	}

	/**
	 * @return the goLeftActionCommand
	 */
	public String getGoLeftActionCommand() {
		// The command getters return the exact strings that actionPerformed compares against, so
		// other code can build matching events or check which button fired.
		return goLeftActionCommand;
	}

	/**
	 * @return the buttonGoRight
	 */
	public JButton getButtonGoRight() {
		return buttonGoRight;
	}

	/**
	 * @return the goRightActionCommand
	 */
	public String getGoRightActionCommand() {
		return goRightActionCommand;
	}

	/**
	 * @return the buttonZoomIn
	 */
	public JButton getButtonZoomIn() {
		return buttonZoomIn;
	}

	/**
	 * @return the zoomInActionCommand
	 */
	public String getZoomInActionCommand() {
		return zoomInActionCommand;
	}

	/**
	 * @return the buttonZoomOut
	 */
	public JButton getButtonZoomOut() {
		return buttonZoomOut;
	}

	/**
	 * @return the zoomOutActionCommand
	 */
	public String getZoomOutActionCommand() {
		return zoomOutActionCommand;
	}

	/**
	 * @return the comboZoomLevel
	 */
	public JComboBox<Integer> getComboZoomLevel() {
		return comboZoomLevel;
	}

	/**
	 * @return the zoomChromosomeActionCommand
	 */
	public String getZoomChromosomeActionCommand() {
		return zoomChromosomeActionCommand;
	}

	/**
	 * @return the buttonZoomChromosome
	 */
	public JButton getButtonZoomChromosome() {
		return buttonZoomChromosome;
	}

	/**
	 * @return the comboFractionScroll
	 */
	public ComboScroll getComboFractionScroll() {
		// Returns comboNucleotideScroll, the combo whose selection sets the scroll amount used for
		// left and right moves.
		return comboNucleotideScroll;
	}

	/**
	 * @return the buttonCoordinates
	 */
	public JButton getButtonCoordinates() {
		return buttonCoordinates;
	}

	/**
	 * @return the buttonWeb
	 */
	public JButton getButtonWeb() {
		// This button reacts to mouse presses through its popup menu, not to ActionEvents sent to
		// actionPerformed.
		return buttonWeb;
	}
}
