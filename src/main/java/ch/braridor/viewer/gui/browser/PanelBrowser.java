/*
 * Per-view browser panel showing two read-only text fields above a ToolBarBrowserMouse toolbar.
 * The constructor registers with three observer singletons. Mouse-movement events for this panel's
 * view index fill the cursor range field. Chromosome-selection events for this view, or for
 * ALL_VIEWS, fill the current window field. Any data-loaded event enables the toolbar controls.
 * Enabling and disabling go through changeComponentStatus, which toggles all nine toolbar
 * controls, and the remaining getters delegate to the toolbar so callers can wire its buttons and
 * action commands.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.DataLoadedEvent;
import ch.braridor.viewer.control.DataLoadedEventListener;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.control.MouseMovementEvent;
import ch.braridor.viewer.control.MouseMovementEventListener;
import ch.braridor.viewer.control.MouseMovementObserver;
import ch.braridor.viewer.gui.custom.ComboScroll;
import ch.braridor.viewer.utils.Utils;
import ch.braridor.viewer.utils.WrapLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PanelBrowser extends JPanel implements
	DataLoadedEventListener, MouseMovementEventListener, ChromosomeSelectionEventListener{

	private static final long serialVersionUID = 511612056638897917L;
	
	private final JPanel panelLocation;
	
	private final ToolBarBrowserMouse toolBarBrowserMouse;
	private final JTextField textPosition = new JTextField(22), 
			textCurrentCoordinates = new JTextField(22);
	
	private final JLabel labelPosition = new JLabel("position range at cursor: "), 
			labelCurrentCoordinates = new JLabel("current window coordinates: ");
	
	/**
	 * Locale-dependent grouping; in an English locale 1234567 becomes "1,234,567".
	 */
	private final NumberFormat numberFormatInteger = NumberFormat.getIntegerInstance();
	/**
	 * Compared with each event's view index so that several panels can share the same observers.
	 */
	private final int viewIndex;
	
	/**
	 * The enabled flag goes to the toolbar as well; when it is false the controls stay as the
	 * toolbar created them until a data-loaded event arrives.
	 */
	public PanelBrowser(int viewIndex, boolean enabled){
		
		this.viewIndex = viewIndex;
		
		toolBarBrowserMouse = new ToolBarBrowserMouse(viewIndex, enabled);
		
		textPosition.setHorizontalAlignment(SwingConstants.CENTER);
		textPosition.setEditable(false);
		textPosition.setToolTipText(labelPosition.getText());

		textCurrentCoordinates.setHorizontalAlignment(SwingConstants.CENTER);
		textCurrentCoordinates.setEditable(false);
		textCurrentCoordinates.setToolTipText(labelCurrentCoordinates.getText());
		
		setLayout(new BorderLayout());
		setMaximumSize(new Dimension(getPreferredSize().width, getMaximumSize().height));
		
		panelLocation = new JPanel(new WrapLayout(FlowLayout.LEFT));
		panelLocation.add(textCurrentCoordinates);
		panelLocation.add(textPosition);
		
		add(panelLocation, BorderLayout.NORTH);
		add(toolBarBrowserMouse, BorderLayout.CENTER);
		
		// Enables the toolbar controls directly when the panel is created enabled.
		if (enabled)
			enableAllComponents();
		
		DataLoadedObserver.getObserver().addDataLoadedListener(this);
		MouseMovementObserver.getObserver().addMouseMovementListener(this);
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
	}

	@Override
	public void mouseMovement(MouseMovementEvent event) {
		// Movements reported for other views are ignored.
		if (event.getViewIndex() == viewIndex){
			final int from = event.getFrom(); 
			final int to = event.getTo();

			final String stringFrom = numberFormatInteger.format(from);
			final String stringTo = numberFormatInteger.format(to);

			// The span is to minus from: from 1000 and to 1500 give 500, formatted with the
			// nucleotide number format.
			final String window = Utils.numberFormatNucleotide.format(to-from);

			// Produces text like "1,000 - 1,500 : " followed by the formatted span.
			getTextPosition().setText(format(stringFrom, stringTo, window));
		}
	}

	@Override
	public void dataLoaded(DataLoadedEvent event) {
		// No view index is checked, so a data-loaded event for any source enables every panel's
		// controls.
		enableAllComponents();
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {

		// ALL_VIEWS lets a single event update the coordinate field of every panel.
		if (event.getViewIndex() == viewIndex || event.getViewIndex() == ChromosomeSelectionEvent.ALL_VIEWS)
			updateCoordinates(event.getChromosomeID(), event.getFrom(), event.getTo());

	}

	/**
	 * Uses the same from/to/span formatting as mouseMovement but writes to the current window
	 * field; the chromosome ID is accepted but not shown.
	 */
	private void updateCoordinates(String chromID, int from, int to){

		final String stringFrom = numberFormatInteger.format(from);
		final String stringTo = numberFormatInteger.format(to);

		final String window = Utils.numberFormatNucleotide.format(to-from);

		getTextCurrentCoordinates().setText(format(stringFrom, stringTo, window));
	}

	/**
	 * Joins the parts as "from - to : window".
	 */
	private String format(String from, String to, String window){
		return new StringBuilder(from).append(" - ").append(to).append(" : ").append(window).toString();
	}

	public void enableAllComponents(){
		changeComponentStatus(true);
	}

	public void disableAllComponents(){
		changeComponentStatus(false);
	}

	/**
	 * Covers the same nine toolbar controls in both directions; a control added to the toolbar
	 * must also be listed here to follow enable and disable.
	 */
	private void changeComponentStatus(boolean status){
		getButtonGoLeft().setEnabled(status);
		getButtonGoRight().setEnabled(status);
		getButtonZoomChromosome().setEnabled(status);
		getButtonZoomIn().setEnabled(status);
		getButtonZoomOut().setEnabled(status);
		getComboZoomLevel().setEnabled(status);
		getComboNucleotideScroll().setEnabled(status);
		getButtonCoordinates().setEnabled(status);
		getButtonWeb().setEnabled(status);
	}
	
	/**
	 * Delegates to the toolbar's removeListeners().
	 */
	public void remove(){
		toolBarBrowserMouse.removeListeners();
	}

	public JButton getButtonGoLeft() {
		return toolBarBrowserMouse.getButtonGoLeft();
	}

	public String getGoLeftActionCommand() {
		return toolBarBrowserMouse.getGoLeftActionCommand();
	}

	public JButton getButtonGoRight() {
		return toolBarBrowserMouse.getButtonGoRight();
	}

	public String getGoRightActionCommand() {
		return toolBarBrowserMouse.getGoRightActionCommand();
	}

	public JButton getButtonZoomIn() {
		return toolBarBrowserMouse.getButtonZoomIn();
	}

	public String getZoomInActionCommand() {
		return toolBarBrowserMouse.getZoomInActionCommand();
	}

	public JButton getButtonZoomOut() {
		return toolBarBrowserMouse.getButtonZoomOut();
	}

	public String getZoomOutActionCommand() {
		return toolBarBrowserMouse.getZoomOutActionCommand();
	}

	public JComboBox<Integer> getComboZoomLevel() {
		return toolBarBrowserMouse.getComboZoomLevel();
	}

	public String getZoomChromosomeActionCommand() {
		return toolBarBrowserMouse.getZoomChromosomeActionCommand();
	}

	public JButton getButtonZoomChromosome() {
		return toolBarBrowserMouse.getButtonZoomChromosome();
	}

	public JTextField getTextPosition() {
		return textPosition;
	}

	public JTextField getTextCurrentCoordinates() {
		return textCurrentCoordinates;
	}
	
	/**
	 * Returns the toolbar's getComboFractionScroll() combo under this name.
	 */
	public ComboScroll getComboNucleotideScroll() {
		return toolBarBrowserMouse.getComboFractionScroll();
	}

	public JButton getButtonCoordinates(){
		return toolBarBrowserMouse.getButtonCoordinates();
	}
	
	public JButton getButtonWeb(){
		return toolBarBrowserMouse.getButtonWeb();
	}

}
