/*
 * Draws the genes of one strand in a track, with each gene's transcripts as rows of exons below
 * it, and handles hovering and clicking over them. When a new chromosome is selected,
 * chromosomeSelectionChild loads that strand's genes from the data cache into the view. On each
 * paint, drawContent draws the direction glyphs and then the genes and transcripts, and records
 * their outlines in a fresh Shapes object kept on the view. The mouse listener hit-tests those
 * outlines to fill the view's hovered genes, popup menu and tooltip, and highlightGene paints the
 * hovered genes. Gene filter events replace the displayable set and trigger a repaint, while
 * filter() answers location queries straight from the gene cache.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.FilterGeneEventObserver;
import ch.braridor.viewer.control.GeneFilteredEvent;
import ch.braridor.viewer.control.GeneFilteredEventListener;
import ch.braridor.viewer.control.GeneFilteredEventObserver;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.TranscriptComparator;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.biological.ExonData;
import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.data.component.biological.TranscriptData;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.custom.PopupMenuGeneTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IFilterable;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.gui.tracks.TrackViewListener;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.apache.jcs.access.exception.CacheException;

/**
 * Track which draw gene either on forward strand or reverse one.
 * Implement listener for gene filtering, add custom mouse listeners.
 */
public abstract class AbstractGeneStrandTrack extends AbstractTrack implements GeneFilteredEventListener, IFilterable {

    /**
     * Both colors use alpha 150 out of 255, so anything painted beneath them shows through.
     */
    public static final Color   POSITIVE_COLOR          = new Color(10, 10, 155, 150);
    public static final Color   NEGATIVE_COLOR          = new Color(10, 155, 10, 150);

    /**
     * getSortedTranscripts picks the first comparator for forward-strand genes and the second for
     * reverse-strand genes.
     */
    private static final        TranscriptComparator TRANSCRIPT_COMPARATOR  = new TranscriptComparator(true);
    private static final        TranscriptComparator REVERSE_TRANSCRIPT_COMPARATOR  = new TranscriptComparator(false);

    /**
     * Null means no filter is active, so every gene is displayable; otherwise only the keys of
     * this map are drawn. Each geneFiltered event replaces the whole map.
     */
    private Map<String, String> genesFiltered;
    /**
     * One popup is shared by all views of this track; mouseMoved points it at the hovered gene and
     * view index each time.
     */
    private final PopupMenuGeneTrack popupMenu = new PopupMenuGeneTrack();

    /**
     * Pixel height of a gene bar and of its highlight; directionLength is also the spacing of the
     * direction glyphs and the distance of their centre below getOffsetY.
     */
    protected static final int             geneHeight          = 15;
    public static final int             lineSpace           = 5;
    protected static final int directionLength = 7;
    protected static final int directionHeight = 10;

    /** color used to draw the genes of this strand */
	private final Color color;
    /**
     * Strand this track shows; it is compared with GeneData.isForward when loading genes and with
     * the cache's isForwardFor when filtering.
     */
    private final boolean isForward;

    /**
     * Creates an instance
     * @param color color used to draw tracks
     * @param isForward true for drawing on forward or false for reverse strand
     */
	public AbstractGeneStrandTrack(Color color, boolean isForward) {
        this.color = color;
        this.isForward = isForward;
		setDefaultTrack(true);
		setResizable(true);
        setRemovable(false);
        setMinHeight(50);
		setDefaultHeight(getMinHeight());

        // Registers with the global gene-filter observer; removeListeners must run to unregister,
        // or the observer keeps notifying this track.
        GeneFilteredEventObserver.getObserver().addGeneFilterListener(this);
	}

    @Override
    protected void chromosomeSelectionChild(ChromosomeSelectionEvent event, ITrackView view){
        // Relies on the view having been created by getTrackViewInstance.
        CustomTrackView customView = (CustomTrackView) view;

        // Genes are reloaded only when the chromosome changes, so panning or zooming keeps the
        // already loaded map.
        if (customView.isNewChromosome()) {
            // Cleared before loading so genes from the previous chromosome never remain, even when
            // the cache lookup below fails.
            customView.getGenesToDisplay().clear();

            String version = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
            try {
                for (String geneID : DataFactory.getData().getGeneGroupKeys(version, view.getChromosomeID())) {
                    GeneData gene = (GeneData) DataFactory.getData().getGene(version, view.getChromosomeID(), geneID);
                    // Null genes and genes on the other strand are skipped.
                    if (gene != null && gene.isForward() == isForward) {
                        customView.getGenesToDisplay().put(geneID, gene);
                    }
                }
            } catch(CacheException c){
                // On a cache failure the error is only printed, and the view keeps whatever genes
                // were added before the failure, possibly none.
                System.err.println("Cannot get cache data " + c.getMessage());
            }
        }
    }

    @Override
	protected void drawContent(Graphics2D g2d, ITrackView view) {
        // Antialiasing smooths the rounded gene bars and the gene names.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,        RenderingHints.VALUE_ANTIALIAS_ON);

        // Direction glyphs are drawn first so the gene bars paint over them.
        drawDirection(g2d, view);
        // A fresh Shapes per paint means hit-testing sees only genes drawn in this paint; genes
        // out of range or filtered out get no shape.
        Shapes shapes = new Shapes();
        drawGenes(g2d, shapes, view);
        ((CustomTrackView) view).setShapes(shapes);
	}

	@Override
	public void geneFiltered(GeneFilteredEvent event) {
        genesFiltered = event.getFilteredGenes();
        this.repaint(true);
	}

	@Override
	public void removeListeners() {
		super.removeListeners();
        GeneFilteredEventObserver.getObserver().removeGeneFilterListener(this);
	}

	@Override
	protected TrackViewListener getTrackViewListenerInstance(ITrackView view) {
		return new CustomTrackViewListener(view);
	}
	
	@Override
	public TrackView getTrackViewInstance() {
		return new CustomTrackView(this);
	}

    @Override
    public Locations filter(WrapperFilter filter, String chromID, int chromLength) throws Exception {
        // Returns the genes of this strand on chromID that overlap the filter chunk and match the
        // IDs and the biotypes; each location spans the whole gene.
        int filterFrom = filter.getChunk().getFrom();
        int filterTo = filter.getChunk().getTo();
        Set<String> filterBiotypes = filter.getBiotypes();
        Set<String> ids = filter.getIds();

        // Check if there is filter
		if ((ids == null          || ids.isEmpty()) &&
			(filterBiotypes == null || filterBiotypes.isEmpty())) {
			// With neither IDs nor biotypes given, the result is empty even when a chunk is set.
			return new Locations();
		}

        String version = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
        // Get gene data
        GeneCache geneCache = DataFactory.getData().getGeneCache(version);
        // Maps a chromosome ID to the display IDs of its genes.
        Map<String, Set<String>> reversedMap = geneCache.getReversedMapping();

        Locations result = new Locations();
        if (reversedMap.get(chromID) == null)
            return result;

        for (String displayID : reversedMap.get(chromID)) {
            if (geneCache.isForwardFor(displayID) != this.isForward)
                continue;
            int geneStart = geneCache.getStartFor(displayID);
            int geneEnd = geneCache.getEndFor(displayID);
            String biotype = geneCache.getBiotypeFor(displayID);
            // The overlap test is inclusive: a gene spanning 100-200 and a chunk spanning 200-300
            // overlap, since 200 > 200 is false.
            if ((filterFrom > geneEnd  || filterTo < geneStart)) {
                continue;
            }
            // A gene passes the ID test if its Ensembl ID is in the set exactly or its display ID
            // passes Utils.containsIgnoreCase against the set; both tests are applied only when
            // IDs are given.
            if (ids != null       && !ids.isEmpty() &&
                !ids.contains(geneCache.getEnsemblIDFor(displayID)) &&
                !Utils.containsIgnoreCase(displayID, ids)) {
                continue;
            }

            // Biotypes must match exactly and are tested only when given.
            if (filterBiotypes != null && !filterBiotypes.isEmpty() &&
                !filterBiotypes.contains(biotype)) {
                continue;
            }
            result.add(new Location(displayID, chromID, geneStart, geneEnd));
        }
        return result;
    }


    /**
     * Returns true if the gene is displayable.
     * It is displayable if:
     *  - there is not filter (genesFiltered == null)
     *  - it is found in filters (genesFiltered.contains(geneID))
     * @param geneID ID of the displayable gene
     * @return true if gene is displayable, false otherwise
     */
    private boolean isDisplayable(String geneID) {
        if (genesFiltered == null) {
            return true;
        }

        if ((genesFiltered != null) && (genesFiltered.containsKey(geneID))) {
            return true;
        }

        return false;
    }

    /**
     * Build and returns tooltip from selected genes
     * @param genes genes selected under the mouse
     * @return tooltip from selected genes
     */
    private String getToolTip(Collection<GeneData> genes, Set<String> transcriptIDs) {
        // The transcript count covers all of the gene's transcripts, but only those hovered
        // transcript IDs that belong to this gene are listed.
        if ((genes == null) || (genes.isEmpty())) {
            return getDefaultToolTip();
        }

        StringBuilder result = new StringBuilder("<html><body>");

        for (GeneData gene : genes) {
            if (null != gene) {
                result.append(gene.getDisplayID() + "<br>");
                result.append("&nbsp;" + gene.getTranscripts().keySet().size() + " transcript(s)<br>");

                // transcriptIDs is filled by highlightTranscripts during painting, so it reflects
                // the mouse position at the last highlight.
                for (String transcriptID : transcriptIDs) {
                    if (gene.getTranscripts().keySet().contains(transcriptID)) {
                        result.append("&nbsp;" + transcriptID + "<br>");
                    }
                }
            }
        }

        return result.append("</body></html>").toString();
    }

    private void drawDirection(Graphics2D g2d, ITrackView view) {
		g2d.setColor(getColor());
		
		// One glyph per directionLength pixels: a 700 px width gives 100 glyphs at x = 0, 7, …,
		// 693, and a remainder under 7 px stays empty.
		int nbrDirections = view.getDisplayableWidth() / directionLength;
		int offset = getOffsetY(view);
        int centerY = offset + directionLength;
		
		for (int i = 0; i < nbrDirections; i++) {
            int offsetX = i * directionLength;
			drawDirection(g2d, offsetX, centerY);
		}
	}

    /**
     * Draws one direction glyph whose left edge is at offsetX and whose centre is at centerY.
     */
    protected abstract void drawDirection(Graphics2D g2d, int offsetX, int centerY);

    private void drawGenes(Graphics2D g2d, Shapes shapes, ITrackView view) {
        CustomTrackView customView = (CustomTrackView) view;
        FontMetrics fm = g2d.getFontMetrics();
        int fontHeight = fm.getHeight();

        // Genomic positions at the left and right edges of the view.
        int from = view.getFrom();
        int to = view.getTo();

        double scaleX = view.getScaleX();

        g2d.setColor(color);

        for (String geneID : customView.getGenesToDisplay().keySet()) {
            GeneData gene = customView.getGenesToDisplay().get(geneID);
            int geneStart = gene.getStart();
            int geneEnd = gene.getEnd();
            // Overlap is strict here, so a gene ending exactly at from is not drawn, unlike the
            // inclusive test in filter().
            if ((geneStart < to) &&
                (geneEnd > from) &&
                (isDisplayable(geneID))) {
                // With from = 1000 and scaleX = 0.1, a gene at 1500-2500 gives startX 50 and
                // length 100; casting truncates, and the minimum length of 1 keeps tiny genes
                // visible and hit-testable.
                int startX = (int)((geneStart - from) * scaleX);
                int length = (int)((geneEnd - geneStart) * scaleX);
                if (length < 1) {
                    length = 1;
                }

                // Define gene border
                int offsetY = getOffsetY(view);
                // Corner arcs of 10 px give the bar its rounded ends.
                RoundRectangle2D geneShape = new RoundRectangle2D.Float(startX, offsetY, length, geneHeight, 10.0f, 10.0f);
                // Must be registered before drawTranscripts, because addGene creates the
                // transcript map that addTranscript writes into.
                shapes.addGene(geneID, geneShape);
                g2d.fill(geneShape);

                // Draw gene name
                int geneNameLength = fm.stringWidth(gene.getDisplayID());
                // The name is drawn only if it is narrower than the bar. It is centred in the
                // background color, and the gene color is restored afterwards for later fills.
                if (geneNameLength < length) {
                    Color c = g2d.getColor();

                    g2d.setColor(TRACK_BACKGROUND_COLOR);
                    // Baseline is offsetY + 7 + fontHeight / 2 with integer division, e.g. offsetY
                    // 20 and font height 14 give 34.
                    g2d.drawString(gene.getDisplayID(), startX + length / 2 - geneNameLength / 2, offsetY  + geneHeight / 2 + fontHeight / 2);

                    g2d.setColor(c);
                }

                this.drawTranscripts(g2d, view, shapes, gene, geneID);
            }
        }
    }

    private void drawTranscripts(Graphics2D g2d, ITrackView view, Shapes shapes, GeneData gene, String geneID) {
        int from = view.getFrom();

        double scaleX = view.getScaleX();

        // Transcripts the comparator ranks as equal share one TreeMap entry, so only one of them
        // is drawn.
        Map<TranscriptData, String> sortedTranscripts = getSortedTranscripts(gene);
        int line = 2;

        for (TranscriptData transcript : sortedTranscripts.keySet()) {
            String transcriptID = sortedTranscripts.get(transcript);
            // Parallel arrays holding one pixel start and one pixel length per exon, in the order
            // getExons iterates them.
            int[] starts = new int[transcript.getExons().size()];
            int[] lengths = new int[starts.length];
            int i = 0;
            for (ExonData exon : transcript.getExons()) {
                int exonStart = exon.getStart();
                int exonEnd = exon.getEnd();

                // Uses the same truncating conversion and 1 px minimum as the gene bars.
                int startX = (int)((exonStart - from) * scaleX);
                int length = (int)((exonEnd - exonStart) * scaleX);
                if (length < 1) {
                    length = 1;
                }
                starts[i] = startX;
                lengths[i++] = length;
            }
            // The rectangle returned by drawExons becomes the transcript's hit area for
            // highlightTranscripts.
            shapes.addTranscript(geneID, transcriptID, drawExons(g2d, view, starts, lengths, line));
            line++;
        }
    }

    /**
     * Highlight the genes under the mouse and their transcripts
     *
     * @param gOrig Graphics onto we paint
     * @param offsetY Offset to draw tracks
     * @param view View to which the tracks belongs to
     */
    protected void highlightGene(Graphics gOrig, int offsetY, CustomTrackView view) {
        double scaleX = view.getScaleX();
        int from = view.getFrom();

        Map<String, GeneData> overGenes = view.getOverGenes();
        Set<String> overTranscriptIDs = view.getOverTranscriptIDs();
        // Cleared here and refilled by highlightTranscripts, so the IDs match the mouse position
        // at this paint.
        overTranscriptIDs.clear();

        // Works on a copy so that the translation and color do not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics g = gOrig.create();

        g.setColor(HIGHLIGHT_COLOR);
        g.translate(0, offsetY);
        for (String geneID : overGenes.keySet()) {
            GeneData gene = overGenes.get(geneID);
            if (null != gene) {
                int geneStart = gene.getStart();
                int geneEnd = gene.getEnd();
                // Rounds instead of truncating as drawGenes does, so the highlight can differ from
                // the bar by a pixel.
                int x = Math.round((float)((geneStart - from) * scaleX));
                int width = Math.round((float)((geneEnd - geneStart) * scaleX)) ;
                g.fillRect(x, 0, width, geneHeight);
                // Passes the untranslated Graphics; highlightTranscripts applies its own
                // translation by the top margin, not by offsetY.
                highlightTranscripts(gOrig, geneID, view);
            }
        }
        g.dispose();
    }

    private void highlightTranscripts(Graphics gOrig, String geneID, CustomTrackView view) {
        Graphics2D g = (Graphics2D) gOrig.create();
        g.translate(0, this.getTopMargin());
        g.setColor(HIGHLIGHT_COLOR);

        // Last mouse position stored on the view, tested against each rectangle in that
        // rectangle's own coordinates.
        int x = view.getPreviousX();
        int y = view.getPreviousY();

        // Null when the gene got no shape in the last paint, in which case nothing is filled.
        Map<String, Rectangle> transcripts = view.getShapes().getTranscriptShapes().get(geneID);
        Set<String> overTranscriptIDs = view.getOverTranscriptIDs();
        if (transcripts != null) {
            for (String transcriptID : transcripts.keySet())  {
                Rectangle transcript = transcripts.get(transcriptID);

                if (transcript.contains(x, y)) {
                    overTranscriptIDs.add(transcriptID);
                }

                // Every transcript of a hovered gene is filled, not only the one under the mouse.
                g.fill(transcript);
            }
        }
        g.dispose();
    }


    private Map<TranscriptData, String> getSortedTranscripts(GeneData gene) {
        Map<String, TranscriptData> data = gene.getTranscripts();
        TranscriptComparator transcriptComparator = TRANSCRIPT_COMPARATOR;
        if (!gene.isForward()) {
            transcriptComparator = REVERSE_TRANSCRIPT_COMPARATOR;
        }

        // Iterating the TreeMap yields transcripts in comparator order, each paired with its ID.
        Map<TranscriptData, String> result =  new TreeMap<TranscriptData, String>(transcriptComparator);
        for (String id : data.keySet()) {
            result.put(data.get(id), id);
        }
        return result;
    }

    /**
     * Top y of the gene bars and the reference point for the direction row.
     */
    protected abstract int getOffsetY(ITrackView view);

    /**
     * Draws one transcript's exons on the given line and returns the rectangle used as its hit
     * area.
     */
    protected abstract Rectangle drawExons(Graphics2D g2d, ITrackView view, int[] starts, int[] lengths, int line);

    public boolean isForward() {
        return isForward;
    }

    public Color getColor() {
        return color;
    }

    private class CustomTrackViewListener extends TrackViewListener {

        private static final long	serialVersionUID	= 731694636845445784L;

        public CustomTrackViewListener(ITrackView trackView) {
            super(trackView);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);

            // A single left click asks for gene filtering at the clicked genomic position, with an
            // unbounded from/to range and a range of 0.
            if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 1)) {
                int from = Integer.MIN_VALUE;
                int to = Integer.MAX_VALUE;
                int at = getTrackView().pixel2Position(e.getX());
                int rangeSNP = 0;

                FilterGeneEventObserver.getObserver().fireFilterGene(this,from,to,at,null,getTrackView().getChromosomeID(), null, rangeSNP);
            }

        } // end mouseClicked()

        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);

            int viewIndex = getTrackView().getTrack().getIndexFor(getTrackView());

            Map<String, GeneData> overGenes = getTrackView().getOverGenes();
            Set<String> overTranscriptIDs = getTrackView().getOverTranscriptIDs();
            // The hovered genes are rebuilt on every move, and only the x extent of each shape is
            // tested, so the mouse's vertical position does not matter.
            overGenes.clear();
            Shapes shapes = getTrackView().getShapes();
            int x = e.getX();
            GeneData popupGene = null;
            for (String geneID : shapes.getGeneShapes().keySet()) {
                Shape  rect = shapes.getGeneShapes().get(geneID);
                if ((rect.getBounds().getMinX() <= x) &&
                        (rect.getBounds().getMaxX() >= x)) {
                    getTrackView().getOverGenes().put(geneID, getTrackView().getGenesToDisplay().get(geneID));
                    // If several genes match, this holds the last one, but it is used only when
                    // exactly one gene matches.
                    popupGene = overGenes.get(geneID);
                }
            }

            // If there is one gene over
            if (getTrackView().getOverGenes().size() == 1){
                popupMenu.setPopupGene(popupGene);
                popupMenu.setViewIndex(viewIndex);
                // The popup is attached only when exactly one gene is hovered; otherwise it is
                // removed, so a right-click shows no menu.
                getTrackView().getPanel().setComponentPopupMenu(popupMenu);
            }
            else {
                getTrackView().getPanel().setComponentPopupMenu(null);
            }

            // Set tool tips to display gene
            getTrackView().getPanel().setToolTipText(getToolTip(overGenes.values(), overTranscriptIDs));
        } // end mouseMoved()

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);

            // Clearing the hovered genes before repainting removes their highlight.
            getTrackView().getOverGenes().clear();

            // Repaint views
            repaintViews(getTrackView().getTrack().getIndexFor(getTrackView()));

        } // end mouseExited()

        @Override
        public CustomTrackView getTrackView() {
            // Relies on the listener having been built with a CustomTrackView.
            return (CustomTrackView)super.getTrackView();
        }

    } // end class CustomTrackViewListener

    /**
     * Per-view state: the genes loaded for the current chromosome, the shapes from the last paint,
     * and the hovered genes and transcripts.
     */
    class CustomTrackView extends TrackView {

		private static final long serialVersionUID = 3165899853893002164L;

        private final Map<String, GeneData> genesToDisplay;
        /**
         * Null until drawContent first runs for this view.
         */
        private  Shapes shapes;
        private final Map<String, GeneData> overGenes = new HashMap<String, GeneData>();
        private final Set<String> overTranscriptIDs = new HashSet<String>();

		CustomTrackView(AbstractTrack abstractTrack) {
			super(abstractTrack);
            genesToDisplay = new HashMap<String, GeneData>();
		}

        private Shapes getShapes() {
            return shapes;
        }

        private void setShapes(Shapes shapes) {
            this.shapes = shapes;
        }

        private Map<String, GeneData> getOverGenes() {
            return overGenes;
        }

        private Set<String> getOverTranscriptIDs() {
            return overTranscriptIDs;
        }

        private  Map<String, GeneData> getGenesToDisplay() {
            return genesToDisplay;
        }
    } // end CustomTrackView

    /**
     * Hit-test geometry from one paint: gene outlines, and transcript rectangles grouped by gene.
     */
    private class Shapes {
        private final Map<String, Shape> geneShapes = new HashMap<String, Shape>();
        private final Map<String, Map<String, Rectangle>> transcriptShapes = new HashMap<String, Map<String, Rectangle>>();

        private void addGene(String geneID, Shape geneShape) {
            geneShapes.put(geneID, geneShape);
            // Adding a gene resets its transcript map, so addTranscript for a gene is valid only
            // after addGene for it in the same Shapes.
            transcriptShapes.put(geneID, new HashMap<String, Rectangle>());
        }

        private void addTranscript(String geneID, String transcriptID, Rectangle rect) {
            transcriptShapes.get(geneID).put(transcriptID, rect);
        }

        private Map<String, Shape> getGeneShapes() {
            return geneShapes;
        }

        private Map<String, Map<String, Rectangle>> getTranscriptShapes() {
            return transcriptShapes;
        }
    } // End Shapes class
} // end AbstractGeneStrandTrack
