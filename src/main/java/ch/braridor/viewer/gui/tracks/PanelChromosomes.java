/*
 * Shows a title bar above a chromosome painter and reacts to application-wide events. The
 * constructor registers this panel with four observers: species selection stores the species,
 * chromosome updates rewrite the title from the species and current Biomart source and then pass
 * the event to the painter, chromosome selection switches the current chromosome and asks the
 * painter to rebuild its buffered image, and bookmark events add or remove locations before
 * repainting. The painter receives this panel at construction; margins, current chromosome,
 * selection flag, rectangle map and bookmarks are exposed through getters and setters.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.BookmarkEvent;
import ch.braridor.viewer.control.BookmarkEventListener;
import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.ChromosomesUpdatedEvent;
import ch.braridor.viewer.control.ChromosomesUpdatedListener;
import ch.braridor.viewer.control.ChromosomesUpdatedObserver;
import ch.braridor.viewer.control.SpeciesSelectionEvent;
import ch.braridor.viewer.control.SpeciesSelectionListener;
import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.factories.DataFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelChromosomes extends JPanel implements ChromosomeSelectionEventListener, ChromosomesUpdatedListener, SpeciesSelectionListener, BookmarkEventListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Extra pixels added to the preferred height by getHeightForSplit.
	 */
	private final int heightForSplit = 4;
	private final String defaultTitle = "No species selected";
	private final PanelChromosomesPainter panelChromosomesPainter;
	/**
	 * Rectangles keyed by string id; this class only reads the map and hands it out through
	 * getRectangles.
	 */
	private final Map<String, Rectangle> hashRectangles;
	private Rectangle previousRect;
	private AbstractSpecies species;
	private final Locations bookmarks;
	private JLabel labelTitle;
	private int marginX = 20;
	private int upperMargin = 15;
	private int lowerMargin = 5;
	private String currentChromosomeID;
	private boolean isSelected;

	/**
	 * Constructor
	 */
	public PanelChromosomes() {

		this.setLayout(new BorderLayout());
		this.setBackground(new Color(250, 250, 250));
		this.setToolTipText("Chromosomes track");
		this.setLabelTitle(new JLabel( defaultTitle )); 
		bookmarks = new Locations();
		// The painter receives this panel before the current chromosome and selection flag are
		// set, so it cannot rely on them during its own construction.
		panelChromosomesPainter = new PanelChromosomesPainter(this);
		hashRectangles = new HashMap<String, Rectangle>();
		
		// set current chr to first chr in Data, if exists
		currentChromosomeID = DataFactory.getChromosomes().getFirstChromosomeID();

		isSelected=true;

		// compute panel sizes after setting isSelected=true
		panelChromosomesPainter.computePanelSizes();
		
		JPanel panelTitle = new JPanel( new FlowLayout(FlowLayout.CENTER ));
		panelTitle.add(getLabelTitle());
		
		this.add(panelTitle, BorderLayout.NORTH);
		
		this.add(panelChromosomesPainter, BorderLayout.CENTER);

		// set the total size of the track
		int preferredHeight=panelChromosomesPainter.getPreferredSize().height+panelTitle.getPreferredSize().height;
		this.setPreferredSize(new Dimension(this.getPreferredSize().width, preferredHeight));
		this.setMinimumSize(this.getPreferredSize());
		this.setMaximumSize(this.getPreferredSize());

		// Listeners are registered last, after every field the handlers use has been set.
		SpeciesSelectionObserver.getObserver().addSpeciesSelectionListener(this);
		ChromosomesUpdatedObserver.getObserver().addChromosomesUpdateListener(this);
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
		BookmarkEventObserver.getObserver().addBookmarkListener(this);
	}

	@Override
	public boolean isOpaque() {

		return true;
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {

		String chromID = event.getChromosomeID();

		// A null id is ignored, leaving the current chromosome and image unchanged.
		if (chromID != null) {

			setCurrentChromosome(chromID);

			// update RectanglePainter
			getPanelChromosomesPainter().setUpdateBufferedImage(true);

			// update
			repaint();
		}
	}

	@Override
	public void chromosomesUpdated(ChromosomesUpdatedEvent e) {

		Biomart biomart = DataFactory.getRemoteDataSourceAccess().getCurrentDataSource();
		
		// The title changes only when both a data source and a species are known, otherwise the
		// previous text stays; the painter is notified either way.
		if(biomart != null && getSpecies() != null)
			getLabelTitle().setText(getSpecies().getGenus() + " " + getSpecies().getSpecies() + " : Ensembl " + biomart.getBiomartVersion() + " / Assembly " + biomart.getAssemblyVersion());
		
		getPanelChromosomesPainter().chromosomesUpdated(e);
	}


	@Override
	public void speciesSelected(SpeciesSelectionEvent event) {

		
		// Only stores the species; the title text changes on the next chromosomes update.
		setSpecies(event.getSpecies());
	}

	@Override
	public void bookmarkEvent(BookmarkEvent event) {
		Locations locations;

		locations = event.getLocations();

		// Only ADD and REMOVE change the bookmarks; other modifications are ignored without a
		// repaint.
		switch (event.getModification()) {
		case ADD:
			bookmarks.addAll(locations);
			repaint();
			break;
		case REMOVE:
			bookmarks.removeAll(locations);
			repaint();
			break;
		default:
			break;
		}
	}	

	public void setCurrentChromosome(String chrom) {

		this.currentChromosomeID = chrom;
	}

	public String getCurrentChromosomeID() {

		return currentChromosomeID;
	}

	public int getMarginX() {

		return marginX;
	}

	public void setMarginX(int marginX) {

		this.marginX = marginX;
	}

	public int getUpperMargin() {

		return upperMargin;
	}

	public void setUpperMargin(int upperMargin) {

		this.upperMargin = upperMargin;
	}

	public int getLowerMargin() {

		return lowerMargin;
	}

	public void setLowerMargin(int lowerMargin) {

		this.lowerMargin = lowerMargin;
	}

	public boolean isSelected() {

		return isSelected;
	}

	public void setSelected(boolean isSelected) {

		this.isSelected = isSelected;
	}

	public Rectangle getRectangle(String id) {

		return hashRectangles.get(id);
	}

	public Map<String, Rectangle> getRectangles() {

		return hashRectangles;
	}

	public Rectangle getPreviousRect() {

		return previousRect;
	}

	public void setPreviousRect(Rectangle previousRect) {

		this.previousRect = previousRect;
	}

	/**
	 * Package-private, so only classes in this package reach the painter.
	 */
	PanelChromosomesPainter getPanelChromosomesPainter() {

		return panelChromosomesPainter;
	}

	public int getHeightForSplit() {

		// Preferred height plus the fixed four pixels, e.g. preferred height 120 gives 124.
		return (this.getPreferredSize().height + heightForSplit);
	}

	/**
	 * @return the species
	 */
	public AbstractSpecies getSpecies() {
		return species;
	}

	/**
	 * @param species the species to set
	 */
	public void setSpecies(AbstractSpecies species) {
		this.species = species;
	}

	/**
	 * @return the labelTitle
	 */
	public JLabel getLabelTitle() {
		return labelTitle;
	}

	/**
	 * @param labelTitle the labelTitle to set
	 */
	public void setLabelTitle(JLabel labelTitle) {
		this.labelTitle = labelTitle;
	}

	/**
	 * @return the bookmarks
	 */
	public Locations getBookmarks() {
		return bookmarks;
	}

}
