/*
 * Builds a multi-view genome browser panel and keeps it in step with global track, view and
 * selection events. Each view column shows a chromosome track above three stacked, scrollable
 * track areas (upper, middle, lower) held in nested split panes, with a browser panel below. One
 * TrackGroups registry records, for every track, its per-view ITrackView, the area panel that
 * hosts it and its location, and add, remove, move, resize and visibility handlers look panels up
 * through it. Divider positions, upper and middle scroll values and chromosome selections are
 * mirrored across views. Score tracks are rescaled globally or per group after selections,
 * additions and stream updates, and the whole layout can be exported or printed as one image.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.BufferStatusChangedObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.GroupTrackEvent;
import ch.braridor.viewer.control.RepaintOverEvent;
import ch.braridor.viewer.control.RepaintOverEventListener;
import ch.braridor.viewer.control.RepaintOverObserver;
import ch.braridor.viewer.control.RepaintStartEvent;
import ch.braridor.viewer.control.RepaintStartEventListener;
import ch.braridor.viewer.control.RepaintStartObserver;
import ch.braridor.viewer.control.TrackAddedEvent;
import ch.braridor.viewer.control.TrackAddedEventListener;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackMovedEvent;
import ch.braridor.viewer.control.TrackMovedEventListener;
import ch.braridor.viewer.control.TrackMovedEventObserver;
import ch.braridor.viewer.control.TrackPropertyModifiedEvent;
import ch.braridor.viewer.control.TrackPropertyModifiedListener;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackRemovedEvent;
import ch.braridor.viewer.control.TrackRemovedEventListener;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.control.TrackResizedEvent;
import ch.braridor.viewer.control.TrackResizedEventListener;
import ch.braridor.viewer.control.TrackResizedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.control.ViewEvent;
import ch.braridor.viewer.control.ViewEventListener;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumChoices;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.enums.EnumTrackLocation;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.gui.browser.PanelBrowser;
import ch.braridor.viewer.gui.custom.LocationDestinationTransferHandler;
import ch.braridor.viewer.gui.operation.ScoreTrackPropertiesDialog;
import ch.braridor.viewer.gui.printas.IExportablePanel;
import ch.braridor.viewer.gui.tracks.score.AbstractCacheableScoreTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

/**
 * Root panel that registers itself with every event observer in its constructor. All views share
 * one TrackGroups registry and one ChromosomeTrack, and each track holds one ITrackView per view
 * index in the same order as the view columns.
 */
public class PanelChromosomeAndTracks extends JPanel
            implements TrackResizedEventListener, 
            TrackAddedEventListener, TrackRemovedEventListener, TrackMovedEventListener,
            TrackSelectedEventListener, ComponentListener, RepaintStartEventListener,
            RepaintOverEventListener, TrackPropertyModifiedListener, ChromosomeSelectionEventListener,
            IExportablePanel, ViewEventListener {

	private static final long serialVersionUID = -4422495651511782467L;

	/**
	 * Pairs a track-content column with a fixed-width left column. The two columns are kept
	 * index-aligned: child i of the left panel belongs to child i of the tracks panel, and the
	 * add, remove and visibility code relies on that pairing.
	 */
	class PanelTracksAndLeft extends JPanel {
		private static final long serialVersionUID = -4067164290878843266L;
		
		private final JPanel panelMainTracks;
		private final JPanel panelLeftTracks;
		
		/**
		 * Random value that tells apart panels of the same outer instance in equals and hashCode.
		 * These panels are collected in a HashSet in trackRemoved, so equality must single out one
		 * panel and not match its siblings.
		 */
		private final double uniqueID = Math.random();
			
		private PanelTracksAndLeft() {
			setLayout(new BorderLayout());
			setBackground(BACKGROUND_COLOR);
			
			panelMainTracks = new PanelMainTracks() ;
			panelLeftTracks = new PanelLeftTracks() ;
			
			add(panelMainTracks, BorderLayout.CENTER);
			add(panelLeftTracks, BorderLayout.WEST);
		}

		private PanelChromosomeAndTracks getOuterType() {
			return PanelChromosomeAndTracks.this;
		}

		/**
		 * Mixes the outer panel's hash with the bits of uniqueID in the usual 31-multiplier way,
		 * so it stays consistent with equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			long temp;
			temp = Double.doubleToLongBits(uniqueID);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PanelTracksAndLeft other = (PanelTracksAndLeft) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (Double.doubleToLongBits(uniqueID) != Double
					.doubleToLongBits(other.uniqueID))
				return false;
			return true;
		}

		/**
		 * Reports opaque so Swing paints this panel's background itself and skips painting
		 * whatever lies behind it.
		 */
		@Override
		public boolean isOpaque() {
			return true;
		}

		private JPanel getPanelTracks() {
			return panelMainTracks;
		}

		private JPanel getPanelLeft() {
			return panelLeftTracks;
		}
		
	};

	/**
	 * Holds the list of view columns laid side by side in a one-row GridLayout. A view's position
	 * in the list is the view index that ChromosomeSelectionEvent, ViewEvent and the per-track
	 * view lists use.
	 */
	private class PanelMultipleViews extends JPanel 
				implements ViewEventListener, ChromosomeSelectionEventListener,
				Iterable<PanelSingleViews>{
		private static final long serialVersionUID = 8819379455637436040L;
		
		private final List<PanelSingleViews> singlePanelViews;
		
		private final JPanel panelContent;
		
		private final ChromosomeTrack chromosomeTrack;
		
		/**
		 * Index of the focused view; it starts at view 0 and changes only through setActiveView.
		 */
		private int activeView = DEFAULT_VIEW_INDEX;
		
		
		/**
		 * Creates view 0 with its browser panel disabled and makes it active. setActiveView walks
		 * the outer tracks registry, so the outer constructor has to create that registry before
		 * building this object.
		 */
		private PanelMultipleViews(ChromosomeTrack chromosomeTrack) {
			setLayout(new BorderLayout());
			
			singlePanelViews = new ArrayList<PanelSingleViews>();
			
			panelContent = new JPanel(new GridLayout());
			
			this.chromosomeTrack = chromosomeTrack;
			
			add(panelContent, BorderLayout.CENTER);
			
			int firstIndex = 0;
			addPanelView (new PanelSingleViews 
					(this.chromosomeTrack, firstIndex, false), firstIndex);
			
			setActiveView(firstIndex);
			
			ViewEventObserver.getObserver().addViewListener(this);
			ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
		}

		@Override
		public String toString() {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
		
		/**
		 * For each view index, stores the event when it targets ALL_VIEWS or that index. For a
		 * non-matching view, an ALL_VIEWS_COLUMN event makes the view re-fire its own stored
		 * location for its own index, provided it already holds one. Example with three views and
		 * an event for index 1: only view 1 stores it, and views 0 and 2 keep their previous
		 * selections.
		 */
		@Override
		public void chromosomeSelection(ChromosomeSelectionEvent event) {
			int index = 0;
			for (PanelSingleViews singleViews : this) {
				if (event.getViewIndex() != ChromosomeSelectionEvent.ALL_VIEWS && event.getViewIndex() != index) {
					if (event.getViewIndex() == ChromosomeSelectionEvent.ALL_VIEWS_COLUMN && singleViews.getSelectionEvent() != null) {
						Location location = new Location((singleViews.getSelectionEvent().getIdToHighlight()),
								(singleViews.getSelectionEvent().getChromosomeID()), 
								(singleViews.getSelectionEvent().getFrom()),
								(singleViews.getSelectionEvent().getTo()));
						ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location,
								singleViews.getSelectionEvent().isWholeChromosome(), singleViews.getSelectionEvent().isForceReload(),
								singleViews.getSelectionEvent().isDragging(),
								index);
					}
				} else {
					singleViews.setSelectionEvent(event);
				}
				index++;
			}
		}
		
		/**
		 * Inserts the view into the list, then rebuilds the grid with one column per view and
		 * re-adds every child in list order, so column order always matches view indices.
		 */
		private void addPanelView (PanelSingleViews newPanelView, int index) {
			singlePanelViews.add(index, newPanelView);
			panelContent.removeAll();
			panelContent.setLayout(new GridLayout(1, singlePanelViews.size()));
			for (PanelSingleViews singleView : singlePanelViews) {
				panelContent.add(singleView);
			}
		}
		
		/**
		 * The new view takes the next free index and has an enabled browser. It is added to the
		 * layout before its track views are created, because clonePanelView looks up target areas
		 * through that index. The final resize uses default track heights.
		 */
		private void cloneView() {
			int newViewIndex = singlePanelViews.size();
			PanelSingleViews newPanelView = new PanelSingleViews 
							(chromosomeTrack, newViewIndex, true);
			addPanelView(newPanelView, newViewIndex);
			clonePanelView(newPanelView, newViewIndex);
			resizeViews(true);
		}
		
		
		/**
		 * Each track gets a view in the new column, in the same area (upper, middle or lower) that
		 * the registry records for the track's first view. Views are appended in registry
		 * iteration order.
		 */
		private void clonePanelView(PanelSingleViews newPanelView, int panelViewIndex) {
			//add tracks in the new PanelView
			for (AbstractTrack track : tracks) {
				EnumTrackLocation trackLocation = tracks.getLocationFor(track, track.getFirstView());
				PanelTracksAndLeft panelTracksAndLeft = getTrackTarget(trackLocation, panelViewIndex);

				ITrackView trackView = createTrackView(panelTracksAndLeft, track, trackLocation);
				addViewToDisplay(panelTracksAndLeft, trackView); 
				
				track.postAddView(trackView);
			}	
		}
		
		/**
		 * Gives every view an equal share of the panel width, minus the left column. Example: 1200
		 * px and 2 views give 600 - AbstractLeftTrack.WIDTH per track. With fixedHeight false,
		 * each view keeps its current height. With fixedHeight true, the track's default height is
		 * used, and a default of 0 falls back to a current panel height, which is then reused for
		 * that track's later views once it is nonzero.
		 */
		private void resizeViews(boolean fixedHeight) {
			//resize views
			int newWidth = getWidth()/getNumberViews() - AbstractLeftTrack.WIDTH;
			
			for (AbstractTrack track : tracks) {
				if (!track.isHidden()) {
					int newHeight = track.getDefaultHeight();
					for (ITrackView view :  track) {
						if (newHeight == 0 || fixedHeight == false) {
							newHeight = view.getPanel().getHeight();
						}
						view.resize(newWidth, newHeight);
					}
				}
			}
			
			
			for (PanelSingleViews singleViews : this) {
				singleViews.resizePanels(newWidth);
			}
		}
		
		/**
		 * Copies the three divider positions of the view whose divider moved onto every other
		 * view. Each setDividerLocation notifies that view's listener, which calls back here with
		 * the same values, so all views end up at identical positions.
		 */
		private void checkSplitDividers(PanelSingleViews panelSingleViews) {
			int chromAndTracksDividerLocation = panelSingleViews.getSplitPaneChromAndTracks().getDividerLocation();
			int defaultDividerLocation = panelSingleViews.getSplitDefaultTracks().getDividerLocation();
			int panelDividerLocation = panelSingleViews.getSplitPaneTracks().getDividerLocation();
			
			for (PanelSingleViews singleViews : this) {
				if (singleViews != panelSingleViews) {
					singleViews.getSplitPaneChromAndTracks().setDividerLocation(chromAndTracksDividerLocation);
					singleViews.getSplitDefaultTracks().setDividerLocation(defaultDividerLocation);
					singleViews.getSplitPaneTracks().setDividerLocation(panelDividerLocation);
				}
			}
		}
		
		/**
		 * Only the upper and middle vertical scroll bars carry listeners, so only those two areas
		 * scroll together; each view's lower area scrolls on its own.
		 */
		private void checkScrollBar(PanelSingleViews panelSingleViews) {
			int upperScrollValue = panelSingleViews.getUpperScrollPane().getVerticalScrollBar().getValue();
			int middleScrollValue = panelSingleViews.getMiddleScrollPane().getVerticalScrollBar().getValue();
			
			for (PanelSingleViews singleViews : this) {
				if (singleViews != panelSingleViews) {
					singleViews.getUpperScrollPane().getVerticalScrollBar().setValue(upperScrollValue);
					singleViews.getMiddleScrollPane().getVerticalScrollBar().setValue(middleScrollValue);
				}
			}
		}
		
		/**
		 * Fires a forced-reload selection for each view, using the view's own stored event or,
		 * when it has none, view 0's event. The highlight id is dropped (null) and dragging is
		 * false. A view is skipped only when neither it nor view 0 has a selection yet.
		 */
		private void refreshViews() {
			int index = 0;
			for (PanelSingleViews singleViews : this) {
				ChromosomeSelectionEvent selectionEventFirstView = singleViews.getSelectionEvent();
				if (selectionEventFirstView == null) {
					selectionEventFirstView = singlePanelViews.get(0).getSelectionEvent();
				}
				if (selectionEventFirstView != null) { 
					String chromID = selectionEventFirstView.getChromosomeID();
					int from = selectionEventFirstView.getFrom();
					int to = selectionEventFirstView.getTo();
					boolean wholeChromosome = selectionEventFirstView.isWholeChromosome();
					
					Location location = new Location(null, chromID, from, to);
					
					ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, 
							wholeChromosome, true, false, index);
				}
				
				
				index++;
			}
		}
		
		/**
		 * Removes the last view only. It releases the browser panel, drops the list entry and the
		 * grid child, then removes view index size-1 from the chromosome track and from every
		 * track, so all per-track view lists stay aligned with the columns. Heights are kept on
		 * the final resize.
		 */
		private void removeView() {
			int index = singlePanelViews.size() - 1;
			singlePanelViews.get(index).remove();
			singlePanelViews.remove(index);
			panelContent.remove(index);
			chromosomeTrack.removeView(index);
			for (AbstractTrack track : tracks) {
				track.removeView(index);
			}
			
			resizeViews(false);
		}
		
		/**
		 * Copies the location of view viewIndex to every other view, with dragging off and the
		 * source view's own force-reload flag. The source view must already hold a selection
		 * event.
		 */
		private void synchronizeOnView(int viewIndex) {
			ChromosomeSelectionEvent selectionEvent = singlePanelViews.get(viewIndex).getSelectionEvent();
			Location location = new Location((selectionEvent.getIdToHighlight()), 
					(selectionEvent.getChromosomeID()), 
					(selectionEvent.getFrom()), (selectionEvent.getTo()));
			for (int i = 0; i < singlePanelViews.size(); i++) {
				if (i != viewIndex) {
					ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, 
							location, selectionEvent.isWholeChromosome(), 
							selectionEvent.isForceReload(), false, i);
				}
			}
		}

		@Override
		public Iterator<PanelSingleViews> iterator() {
			return singlePanelViews.iterator();
		}
		
		/**
		 * Handles only FOCUS here; ADD, REMOVE and SYNCHRONIZE are handled by the outer panel,
		 * which listens to the same observer. The focused view's chromosome is highlighted with
		 * the selected color and every other view's with the plain track background.
		 */
		@Override
		public void viewModified(ViewEvent viewEvent) {
			if(viewEvent.getModification() == EnumViewModification.FOCUS){
				int newActiveViewIndex = viewEvent.getIndex();
				int i = 0;
				if(newActiveViewIndex != activeView){
					//only on view at the same time can be the active one
					setActiveView(newActiveViewIndex);
				}
				for(PanelSingleViews singleViews : this){
					Color color = AbstractTrack.TRACK_BACKGROUND_COLOR;
					if(i == newActiveViewIndex){
						color = AbstractTrack.TRACK_SELECTED_COLOR ;
					}
					singleViews.highlightChromosome(color);
					i++;
				}
			}
		}
		
		private void resetSplitPanes() {
			for (PanelSingleViews view : this){
				view.resetSplitPanes();
			}
		}
		
		/**
		 * Pushes the index to the chromosome track and to each track so that later getActiveView
		 * calls, such as the one in scrollTo, return that view.
		 */
		private void setActiveView(int index) {
			chromosomeTrack.setActiveView(index);
			for (AbstractTrack track : tracks) {
				track.setActiveView(index);
			}
			activeView = index;
		}
		
		private int getNumberViews() {
			return singlePanelViews.size();
		}
		
		private PanelSingleViews getView(int index) {
			return singlePanelViews.get(index);
		}
		
		private ChromosomeTrack getChromosomeTrack() {
			return chromosomeTrack;
		}

		private PanelTracksAndLeft getPanelUpperTracksAndLeft(int index){
			return getView(index).getPanelUpperTracksAndLeft();
		}		

		private PanelTracksAndLeft getPanelMiddleTracksAndLeft(int index){
			return getView(index).getPanelMiddleTracksAndLeft();
		}

		private PanelTracksAndLeft getPanelLowerTracksAndLeft(int index) {
			return getView(index).getPanelLowerTracksAndLeft();
		}
		
		private JScrollPane getUpperScrollPane(int index) {
			return getView(index).getUpperScrollPane();
		}

		private JScrollPane getMiddleScrollPane(int index){
			return getView(index).getMiddleScrollPane();
		}
		
		private JScrollPane getLowerScrollPane(int index){
			return getView(index).getLowerScrollPane();
		}

		private JSplitPane getSplitPaneTracks(int index){
			return getView(index).getSplitPaneTracks();
		}

		private JSplitPane getSplitDefaultTracks(int index) {
			return getView(index).getSplitDefaultTracks();
		}
		
	}
	
	/**
	 * One view column. splitPaneChromAndTracks puts the chromosome above the tracks;
	 * splitPaneTracks puts splitDefaultTracks (upper over middle) above the lower scroll pane; the
	 * browser panel sits at the bottom.
	 */
	private class PanelSingleViews extends JPanel
				implements PropertyChangeListener, AdjustmentListener {
		private static final long serialVersionUID = 3316037427979773251L;

		private final ChromosomeTrack chromosomeTrack;
		private final ITrackView chromosomeView;
		
		private final JPanel panelChromosome;
		
		//upper tracks panels (default tracks)
		private final PanelTracksAndLeft panelUpperTracksAndLeft;
		
		//middle tracks panels (other tracks)
		private final PanelTracksAndLeft panelMiddleTracksAndLeft;
		
		private final PanelTracksAndLeft panelLowerTracksAndLeft;
		
		private final JScrollPane upperScrollPane;
		
		private final JScrollPane middleScrollPane;
		
		private final JScrollPane lowerScrollPane;
		
		private final JSplitPane splitPaneChromAndTracks;
		
		//split upper and middle tracks
		private final JSplitPane splitDefaultTracks;
		
		private final JSplitPane splitPaneTracks;
		
		private final PanelBrowser panelBrowser;

		/**
		 * Last selection this view accepted. It stays null until the first selection arrives, and
		 * refreshViews and synchronizeOnView read it.
		 */
		private ChromosomeSelectionEvent selectionEvent;
		
		/**
		 * Set after the first refresh so that later shown or resized events do not reload this
		 * view again.
		 */
		private boolean initialized;
		
		private PanelSingleViews(ChromosomeTrack chromosomeTrack, int viewIndex, boolean enabled) {
			
			setBackground(BACKGROUND_COLOR);
			setLayout(new BorderLayout());
			setTransferHandler(new LocationDestinationTransferHandler());
			
			panelBrowser = new PanelBrowser(viewIndex, enabled);
			
			JPanel panelContent = new JPanel(new BorderLayout());
			
			panelChromosome = new JPanel(new BorderLayout());
			
			this.chromosomeTrack = chromosomeTrack;
			
			// Preferred height comes from the chromosome track's panel height; width keeps this
			// panel's current preferred width.
			panelChromosome.setPreferredSize(new Dimension(getPreferredSize().width,
					chromosomeTrack.getPanelHeight()));
			// Appends a chromosome view. Views are only added at the end and removed from the end,
			// so the chromosome track's view index matches this column's index.
			chromosomeView = this.chromosomeTrack.addView();
			panelChromosome.add(chromosomeView.getPanel(), BorderLayout.CENTER);
			panelChromosome.add(chromosomeView.getLeftPanel(), BorderLayout.WEST);
						
			//contains all panel of "Default track" view
			panelUpperTracksAndLeft = new PanelTracksAndLeft() ;
			
			//contains all panel of "Other track" view
			panelMiddleTracksAndLeft = new PanelTracksAndLeft() ;
			
			//contains all panel of custom tracks
			panelLowerTracksAndLeft = new PanelTracksAndLeft();
			
			//upper tracks: default tracks
			upperScrollPane
			= new JScrollPane(
					panelUpperTracksAndLeft,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			//middle tracks: other tracks
			middleScrollPane
			= new JScrollPane(
					panelMiddleTracksAndLeft,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			//lower tracks: custom tracks
			lowerScrollPane
			= new JScrollPane(
					panelLowerTracksAndLeft,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			splitDefaultTracks = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
					upperScrollPane, middleScrollPane);
			splitDefaultTracks.setOneTouchExpandable(true);
			//attribute all spare space to top component
			splitDefaultTracks.setResizeWeight(1.0);
			
			// Weight 0 hands extra height to the lower (custom) scroll pane, the opposite of
			// splitDefaultTracks, which gives it to the upper area.
			splitPaneTracks = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
					splitDefaultTracks, lowerScrollPane);
			splitPaneTracks.setOneTouchExpandable(true);
			splitPaneTracks.setResizeWeight(0);
			
			panelContent.add(splitPaneTracks, BorderLayout.CENTER);
			
			splitPaneChromAndTracks = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
					panelChromosome, panelContent);
			splitPaneChromAndTracks.setOneTouchExpandable(true);
			add(splitPaneChromAndTracks, BorderLayout.CENTER);
			add(panelBrowser, BorderLayout.SOUTH);
			
			// Every divider move in this view reaches propertyChange, which mirrors it onto the
			// other views.
			splitPaneChromAndTracks.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
			splitDefaultTracks.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
			splitPaneTracks.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
			
			upperScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
			middleScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
			
			// The first show or resize triggers initialize; once the flag is set, later events
			// here do nothing.
			addComponentListener(new ComponentListener() {
				@Override
				public void componentShown(ComponentEvent e) {
					initialize();
				}
				
				@Override
				public void componentResized(ComponentEvent e) {
					initialize();
				}
				
				@Override
				public void componentMoved(ComponentEvent e) {}
				
				@Override
				public void componentHidden(ComponentEvent e) {}
			});		
		}

		@Override
		public String toString() {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The listener is registered only for the divider property, but the name is still
			// checked before syncing.
			if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
				panelMultipleViews.checkSplitDividers(this);					
			} 
		}
		
		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			panelMultipleViews.checkScrollBar(this);
		}
		
		private void initialize() {
			if (!initialized) {
				panelMultipleViews.refreshViews();
				setInitialized(true);
			}
		}
		
		private void highlightChromosome(Color color) {
			chromosomeView.highlightView(color);
		}
		
		private void setSelectionEvent(ChromosomeSelectionEvent selectionEvent) {
			this.selectionEvent = selectionEvent;
		}
		
		private ChromosomeSelectionEvent getSelectionEvent() {
			return selectionEvent;
		}
		
		/**
		 * The chromosome view spans both columns, so it gets the left column's width added back.
		 * The three track areas get the content width and keep their preferred heights.
		 */
		private void resizePanels(int width) {
			chromosomeView.resize(width + AbstractLeftTrack.WIDTH, 
					chromosomeView.getPanel().getPreferredSize().height);
			
			panelUpperTracksAndLeft.setPreferredSize
			(new Dimension(width, panelUpperTracksAndLeft.getPreferredSize().height));
			panelMiddleTracksAndLeft.setPreferredSize
			(new Dimension(width, panelMiddleTracksAndLeft.getPreferredSize().height));
			panelLowerTracksAndLeft.setPreferredSize
			(new Dimension(width, panelLowerTracksAndLeft.getPreferredSize().height));
		} 
		
		private void resetSplitPanes() {
			splitDefaultTracks.resetToPreferredSizes();
			splitPaneTracks.resetToPreferredSizes();
			splitPaneChromAndTracks.resetToPreferredSizes();
		}
		
		/**
		 * Only releases the browser panel; the caller removes this column from the layout and the
		 * track views.
		 */
		private void remove() {
			panelBrowser.remove();
		}
		
		private JPanel getPanelChromosome() {
			return panelChromosome;
		}

		private PanelTracksAndLeft getPanelUpperTracksAndLeft(){
			return panelUpperTracksAndLeft;
		}		

		private PanelTracksAndLeft getPanelMiddleTracksAndLeft(){
			return panelMiddleTracksAndLeft;
		}

		private PanelTracksAndLeft getPanelLowerTracksAndLeft() {
			return panelLowerTracksAndLeft;
		}
		
		private JScrollPane getUpperScrollPane() {
			return upperScrollPane;
		}

		private JScrollPane getMiddleScrollPane(){
			return middleScrollPane;
		}
		
		private JScrollPane getLowerScrollPane() {
			return lowerScrollPane;
		}

		private JSplitPane getSplitPaneTracks(){
			return splitPaneTracks;
		}

		private JSplitPane getSplitDefaultTracks() {
			return splitDefaultTracks;
		}

		private JSplitPane getSplitPaneChromAndTracks() {
			return splitPaneChromAndTracks;
		}
		
		private ChromosomeTrack getChromosomeTrack() {
			return chromosomeTrack;
		}

		private void setInitialized(boolean initialized) {
			this.initialized = initialized;
		}
		
	}
	
	/**
	 * Shared background color for the root, view and area panels.
	 */
	public final static Color BACKGROUND_COLOR = new Color(245, 245, 245);
	
	private final static int DEFAULT_VIEW_INDEX = 0;

	/**
	 * Raw wrappers from the last selection event; null until the first selection.
	 */
	private TrackEventWrapper[] selectedTracksWrapper;
	/**
	 * Live list that trackSelected clears and refills; getSelectedTracks hands out this same list.
	 */
	private final List<AbstractTrack> selectedTracks;
	private final TrackGroups tracks;	

	private final PanelMultipleViews panelMultipleViews;
	private final ChromosomeTrack chromosomeTrack;
	
	/**
	 * Starts in grouped dynamic scaling with grouping by name.
	 */
	private EnumScaleMode scaleMode = EnumScaleMode.GROUP_DYNAMIC;
	private EnumChoices groupMode = EnumChoices.NAME;

	/**
	 * The track registry must exist before panelMultipleViews, because creating view 0 calls
	 * setActiveView, which walks the registry. Registering as a component listener lets window
	 * resizes recompute view widths.
	 */
	public PanelChromosomeAndTracks() {
		tracks = new TrackGroups();
		selectedTracks = new ArrayList<AbstractTrack>();
		
		setBackground(BACKGROUND_COLOR);
		setLayout(new BorderLayout());

		chromosomeTrack = new ChromosomeTrack();
		panelMultipleViews = new PanelMultipleViews(chromosomeTrack);
		
		add(panelMultipleViews, BorderLayout.CENTER);
		
		addComponentListener(this);

		RepaintStartObserver.getObserver().addRepaintStartListener(this);
		RepaintOverObserver.getObserver().addRepaintDoneListener(this);
		TrackAddedObserver.getObserver().addTrackAddedListener(this);
		TrackResizedObserver.getObserver().addTrackResizedListener(this);
		TrackRemovedObserver.getObserver().addTrackRemovedListener(this);
		TrackMovedEventObserver.getObserver().addTrackMovedListener(this);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
		TrackPropertyModifiedObserver.getObserver().addTrackPropertyModifiedListener(this);
		ChromosomeSelectionObserver.getObserver().AddLastListener(this);
		ViewEventObserver.getObserver().addViewListener(this);
	}
		
	
	/**
	 * Every selection change rescales the score tracks with the current mode; a null mode leaves
	 * them unchanged.
	 */
	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {
		this.scale(getScaleMode());		
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentResized(ComponentEvent e) {
		// Recomputes widths only; false keeps each view's current track heights.
		panelMultipleViews.resizeViews(false);
	}

	@Override
	public void componentShown(ComponentEvent e) {}
	
	/**
	 * ADD appends a cloned column, REMOVE drops the last column and SYNCHRONIZE copies one view's
	 * location to the others. Other modifications, including FOCUS, are left to the inner
	 * listener.
	 */
	@Override
	public void viewModified(ViewEvent viewEvent) {
		switch (viewEvent.getModification()) {
			case ADD:
				panelMultipleViews.cloneView();
				break;
			case REMOVE:
				panelMultipleViews.removeView();
				break;
			case SYNCHRONIZE:
				panelMultipleViews.synchronizeOnView(viewEvent.getIndex());
				break;
			default:
				break;
		}
	}

	/**
	 * Adds each wrapped track to the target area in every view; the list index equals the view
	 * index because getTrackTarget builds it in view order. Each wrapper's getAfter value is used
	 * directly as the insertion index in both columns. Score-configurable tracks inherit the
	 * current scale mode. The area's preferred height is then recomputed, and afterwards the
	 * tracks are regrouped by name and rescaled.
	 */
	@Override
	public void trackAdded(TrackAddedEvent event) {
		EnumTrackLocation trackLocation = event.getTrackLocation();
		
		List<PanelTracksAndLeft> panelTracksAndLefts = getTrackTarget(trackLocation);
		TrackEventWrapper[] tracksAndPositions = event.getTracksAndPositions();
		
		for (int index = 0; index < panelTracksAndLefts.size(); index++) {
			PanelTracksAndLeft panelTracksAndLeft = panelTracksAndLefts.get(index);
			AbstractTrack track = null;
			int prefWidth = panelTracksAndLeft.getWidth() - AbstractLeftTrack.WIDTH;
			int position = 0;
			
			for (TrackEventWrapper trackWrapper : tracksAndPositions) {
				
				position = trackWrapper.getAfter();
				track = trackWrapper.getTrack();

				addTrack(panelTracksAndLeft, trackLocation, track, position);		

				if (getScaleMode() != null && track instanceof IScoreConfigurable) {
					((IScoreConfigurable) track).setScaleMode(getScaleMode());
				}
			}
			
			// Height sums every view the registry maps to this area panel, including the ones just
			// added.
			int newHeight = getHeightForTracks(panelTracksAndLeft);
			panelTracksAndLeft.setPreferredSize(new Dimension(prefWidth, newHeight));
			
			// When the upper or middle area grows, splitPaneTracks' divider is placed just below
			// both areas. Example: upper 120, middle 300 and a divider size of 10 put it at 430,
			// so the lower area starts right after them.
			if (panelTracksAndLeft == panelMultipleViews.getPanelUpperTracksAndLeft(index) 
					|| panelTracksAndLeft == panelMultipleViews.getPanelMiddleTracksAndLeft(index)) {
				int height = getHeightForTracks(panelMultipleViews.getPanelUpperTracksAndLeft(index));
				height += getHeightForTracks(panelMultipleViews.getPanelMiddleTracksAndLeft(index));
				height += panelMultipleViews.getSplitDefaultTracks(index).getDividerSize();
				panelMultipleViews.getSplitPaneTracks(index).setDividerLocation(height);	
			}
			
			panelTracksAndLeft.revalidate();
			panelTracksAndLeft.repaint();
		}
		
		revalidate();
		repaint();
	
		groupBy(getGroupMode(), true);
	}

	/**
	 * For each removed track, the component pair of every view is taken out of its panel before
	 * removeTrack, because getPanelFor needs the registry mapping that removeTrack drops. The
	 * local array shadows the field, hence this.tracks for the registry. The affected panels are
	 * gathered in a set so each one's height is recomputed once.
	 */
	@Override
	public void trackRemoved(TrackRemovedEvent event) {
		AbstractTrack[] tracks = event.getTracks();
		Set<PanelTracksAndLeft> panelTracksAndLefts = new HashSet<PanelTracksAndLeft>();
		
		for (AbstractTrack track : tracks) {
			for (ITrackView view : this.tracks.getViewsFor(track)) {
				PanelTracksAndLeft panelTracksAndLeft = this.tracks.getPanelFor(track, view);
				panelTracksAndLefts.add(panelTracksAndLeft);
				
				removeComponent(panelTracksAndLeft, view);
			}
			this.tracks.removeTrack(track);
			track.removeListeners();
		}
		
		for (PanelTracksAndLeft panelTracksAndLeft : panelTracksAndLefts) {
			int newHeight = getHeightForTracks(panelTracksAndLeft);
			Dimension prefSize = new Dimension(panelTracksAndLeft.getPreferredSize().width, newHeight);
			panelTracksAndLeft.setPreferredSize(prefSize);
			revalidate();
			repaint();
		}
		groupBy(getGroupMode(), true);
	}

	
	/**
	 * The chromosome track is not in the area panels, so its resizes are ignored. Only the panel
	 * holding the event's view is resized, and only when that view is found among the panel's
	 * children; the panel keeps its width.
	 */
	@Override
	public void trackResized(TrackResizedEvent event) {		
		AbstractTrack track = event.getTrack();
		int newWidth = 0;
		int newHeight = 0;
		
		if (track instanceof ChromosomeTrack) {
			return;
		}
		
		for (ITrackView view: tracks.getViewsFor(track)) {
			if (view == event.getView()) {
				PanelTracksAndLeft panelTracksAndLeft = tracks.getPanelFor(track, view);
				int index = getComponentIndex(panelTracksAndLeft, view);
				if (index > -1) {
					newHeight = getHeightForTracks(panelTracksAndLeft);
					newWidth = panelTracksAndLeft.getPreferredSize().width;
					Dimension prefSize = new Dimension(newWidth, newHeight);
					
					panelTracksAndLeft.setPreferredSize(prefSize);
				}
			}
		}
		
		revalidate();
		repaint();
	}

	/**
	 * All moved tracks are removed before any is reinserted, so each getAfter position refers to a
	 * child list without any of the moved views. Interleaving the two steps would shift later
	 * insertion indices while earlier tracks are still being placed.
	 */
	@Override
	public void trackMoved(TrackMovedEvent event) {
		
		//first removing all track moved from their old location
		for (TrackEventWrapper wrapper : event.getWrapper()) {
			AbstractTrack track = wrapper.getTrack();
			for (ITrackView view : tracks.getViewsFor(track)) {
				PanelTracksAndLeft panelTracksAndLeft = tracks.getPanelFor(track, view);
				removeComponent(panelTracksAndLeft, view);
			}
		}
		
		//adding them to their new position
		for (TrackEventWrapper wrapper : event.getWrapper()) {
			AbstractTrack track = wrapper.getTrack();
			for (ITrackView view : tracks.getViewsFor(track)) {
				PanelTracksAndLeft panelTracksAndLeft = tracks.getPanelFor(track, view);
				addViewToDisplay(panelTracksAndLeft, view, wrapper.getAfter());
			}
		}
		
		revalidate();
	}

	/**
	 * Replaces the selection list. A double click on exactly one track scrolls that track's active
	 * view into sight.
	 */
	@Override
	public void trackSelected(TrackSelectedEvent event) {
		selectedTracksWrapper = event.getTracks();
		selectedTracks.clear();
		selectedTracks.addAll(Arrays.asList(TrackEventWrapper.getTracksOnly(selectedTracksWrapper, false)));
		if (selectedTracksWrapper.length == 1) {
			if (event.getNbrClicks() == 2) {
				AbstractTrack track = selectedTracksWrapper[0].getTrack();
				scrollTo(track);
			}
		}
	}


	/**
	 * SIZE uses the resized view carried as the event source, and VISIBILITY re-applies hidden
	 * flags everywhere. SCALEMODE and GROUPMODE store the new value before applying it.
	 * STREAM_DATA_UPDATED regroups without scaling and then scales once, so scaling is not run
	 * twice. Properties without a case are ignored.
	 */
	@Override
	public void trackPropertyModified(TrackPropertyModifiedEvent event) {
		EnumTrackProperty property = event.getProperty();
		Object value;
		
		switch(property) {
			case SIZE:
				if (event.getSource() != null) {
					updateSelectedTracksSize((ITrackView) event.getSource());
				}
				break;
			case VISIBILITY:
				updateVisibility();
				break;	
			case SCALEMODE:
				if ((value = event.getValue()) != null) {
					setScaleMode((EnumScaleMode) value);
					scale(getScaleMode());
				}
				break;
			case GROUPMODE:
				if ((value = event.getValue()) != null) {
					setGroupMode((EnumChoices) value);
					groupBy(getGroupMode(), true);
				}
				break;
			case STREAM_DATA_UPDATED:
				groupBy(getGroupMode(), false);
				scale(getScaleMode());
				break;
		}
	}
	
	/**
	 * Only moves the track to a new group in the registry; no rescale is done here.
	 */
	public void groupTrackModified(GroupTrackEvent event) {
		tracks.associate(event.getTrack(), event.getNewGroupID());
	}
	
	@Override
	public void repaintStarted(RepaintStartEvent event) {
		// Raises the glass state while a repaint runs; repaintOver lowers it again.
		Utils.setGlassState(true);
	}
	
	@Override
	public void repaintOver(RepaintOverEvent event) {
		Utils.setGlassState(false);
	}
	
	/**
	 * Returns one area panel per view, in view order, so list index equals view index.
	 */
	private List<PanelTracksAndLeft> getTrackTarget(EnumTrackLocation trackPosition) {
		List<PanelTracksAndLeft> result = new ArrayList<PanelTracksAndLeft>();
		for (int i = 0; i < panelMultipleViews.getNumberViews(); i++) {
			result.add(getTrackTarget(trackPosition, i));
		}
		return result;
	}
	
	/**
	 * Removable tracks are collected first and reported in a single event; the actual removal
	 * happens in the listeners, trackRemoved among them, so the registry is not changed while it
	 * is being iterated here.
	 */
	public void removeAllTracks() {
		List<AbstractTrack> removeableTracks = new ArrayList<AbstractTrack>();
		for (AbstractTrack track : tracks) {
			if (track.isRemovable()) {
				removeableTracks.add(track);
			}
		}
		TrackRemovedObserver.getObserver().fireTrackRemoved(removeableTracks.toArray(new AbstractTrack[0]));
	}
	
	/**
	 * Maps a location to the matching area of the given view; any value without a case leaves the
	 * result null.
	 */
	private PanelTracksAndLeft getTrackTarget(EnumTrackLocation trackLocation, int panelViewIndex) {
		PanelTracksAndLeft panelTracksAndLeft = null;
		
		switch(trackLocation) {
			case UPPER:
				panelTracksAndLeft = panelMultipleViews.getPanelUpperTracksAndLeft(panelViewIndex);
				break;
			case MIDDLE:
				panelTracksAndLeft = panelMultipleViews.getPanelMiddleTracksAndLeft(panelViewIndex);
				break;
			case LOWER:
				panelTracksAndLeft = panelMultipleViews.getPanelLowerTracksAndLeft(panelViewIndex);
				break;
		}
		
		return panelTracksAndLeft;
	}

	/**
	 * Only NAME grouping is implemented; any other choice leaves groups unchanged.
	 */
	private void groupBy(EnumChoices groupMode, boolean scale) {
		
		switch(groupMode) {
			case NAME:
				groupByName(scale);
				break;
		}
	}
	
	/**
	 * Runs the dialog's static grouping helpers over the configurable tracks in insertion order.
	 * When fillGroupIDs returns no separator, neither grouping nor scaling takes place.
	 */
	private void groupByName(boolean scale) {

		AbstractTrack[] tracks = this.tracks.getInsertionOrderedTracks().toArray(new AbstractTrack[0]);
		Set<String> groupIDs = new HashSet<String>();
		List<IScoreConfigurable> configurables = ScoreTrackPropertiesDialog.getConfigurableTracks(tracks);
		String separator = ScoreTrackPropertiesDialog.fillGroupIDs(
				configurables, groupIDs, ScoreTrackPropertiesDialog.tokenToUse);
		
		if (separator != null) {
			ScoreTrackPropertiesDialog.groupByName(
					configurables, groupIDs, separator, ScoreTrackPropertiesDialog.tokenToUse);
			
			if (scale) {
				this.scale(getScaleMode());
			}
		}		
	}
	
	/**
	 * GLOBAL and GROUP pick the scope; the DYNAMIC variants pass true to the same routine.
	 */
	private void scale(EnumScaleMode scaleMode) {
		if (scaleMode != null) {
			switch (scaleMode) {
			case GLOBAL:
				scaleGlobal(scaleMode, false);
				break;
			case GROUP:
				scaleGroup(scaleMode, false);
				break;
			case GROUP_DYNAMIC:
				scaleGroup(scaleMode, true);
				break;
			case GLOBAL_DYNAMIC:
				scaleGlobal(scaleMode, true);
				break;
			}		
		}
	}

	/**
	 * Two passes. The first folds each cacheable score track's range into a running minimum and
	 * maximum, which start at the extreme float values so the first track replaces them; the
	 * current running values are passed into each track. Example: ranges [0,5] and [-2,3] give
	 * [-2,5]. The second pass applies that common range to every such track and repaints it.
	 */
	private void scaleGlobal(EnumScaleMode scaleMode, boolean dynamic) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		 
		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableScoreTrack) {
				AbstractCacheableScoreTrack cacheableTrack = (AbstractCacheableScoreTrack) track; 
				cacheableTrack.setScaleMode(scaleMode);
				float[] minMax = cacheableTrack.scaleGlobal(dynamic, min, max);
				min = Math.min(min, minMax[0]);
				max = Math.max(max, minMax[1]);
			}
		}

		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableScoreTrack) {
				AbstractCacheableScoreTrack temp = (AbstractCacheableScoreTrack) track;
				temp.setMinValue(min);
				temp.setMaxValue(max);
				temp.repaint(true);
			}
		}
	}

	/**
	 * Resets every group's range to the extreme sentinels, then lets each cacheable score track
	 * work on its group through scaleGroup. The last pass copies whatever range each group then
	 * holds onto all its members and repaints them.
	 */
	private void scaleGroup(EnumScaleMode scaleMode, boolean dynamic) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		TrackGroups.Group group;
		
		Iterator<TrackGroups.Group> iterator = tracks.getGroups();
		while(iterator.hasNext()) {
			group = iterator.next();
			group.setMinValue(min);
			group.setMaxValue(max);
		}
		
		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableScoreTrack) {
				min = Float.MAX_VALUE;
				max = -Float.MAX_VALUE;
				group = tracks.getGroupFor(track);
				AbstractCacheableScoreTrack temp = (AbstractCacheableScoreTrack) track;
				temp.setScaleMode(scaleMode);
				temp.scaleGroup(group, dynamic);
			}
		}

		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableScoreTrack) {
				AbstractCacheableScoreTrack temp = (AbstractCacheableScoreTrack) track;
				group = tracks.getGroupFor(track);
				temp.setMinValue(group.getMinValue());
				temp.setMaxValue(group.getMaxValue());
				temp.repaint(true);
			}
		}
	}
	
	/**
	 * Re-applies the source view's current size to itself. For non-default tracks, every other
	 * view of each resizable selected track is given the same width and height.
	 */
	private void updateSelectedTracksSize(ITrackView view) {
		view.resize(view.getPanel().getWidth(), view.getPanel().getHeight());
		
		if (!view.getTrack().isDefaultTrack()) {
			for (AbstractTrack track : selectedTracks) {
				if (track.isResizable() ) {
					for (ITrackView otherView: track) {
						if (otherView != view) {
							otherView.resize(view.getPanel().getWidth(), view.getPanel().getHeight());	
						}
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Hides or shows the left and main components at the same index, keeping the two columns
	 * aligned; views not found in their panel are skipped.
	 */
	private void updateVisibility() {
		for (AbstractTrack track : tracks) {
			for (ITrackView view : track) {
				PanelTracksAndLeft panelTracksAndLeft = tracks.getPanelFor(track, view);
				boolean visible;
				
				int index = getComponentIndex(panelTracksAndLeft, view);
				if (index != -1) {
					if (track.isHidden()) {
						visible = false; 
					} else {
						visible = true;
					}
					
					panelTracksAndLeft.getPanelLeft().getComponent(index).setVisible(visible);
					panelTracksAndLeft.getPanelTracks().getComponent(index).setVisible(visible);
				}
			}
		}
	}
	
	/**
	 * Scrolls within the active view's area by asking the tracks column to reveal the component's
	 * bounds, which the enclosing scroll pane honors.
	 */
	private void scrollTo(AbstractTrack track) {
		PanelTracksAndLeft panelTracksAndLeft = tracks.getPanelFor(track, track.getActiveView());
		JPanel panelTracks = panelTracksAndLeft.getPanelTracks();

		int index = getComponentIndex(panelTracksAndLeft, track.getActiveView());
		if (index > -1) {
			panelTracks.scrollRectToVisible(panelTracks.getComponent(index).getBounds());
		}
	}
	
	/**
	 * Registration and insertion come before the resize, because the width is read from the view
	 * panel's parent, which exists only once the panel has been added. postAddView runs last,
	 * after the view is placed and sized.
	 */
	private void addTrack(PanelTracksAndLeft panelTracksAndLeft, 
			EnumTrackLocation trackLocation, AbstractTrack track, int startPosition) {
		ITrackView view = createTrackView(panelTracksAndLeft, track, trackLocation);
		addViewToDisplay(panelTracksAndLeft, view, startPosition);
		view.resize(view.getPanel().getParent().getWidth() - AbstractLeftTrack.WIDTH, track.getDefaultHeight());
		track.postAddView(view);
	}

	/**
	 * Appends a view to the track and records its panel and location, so getPanelFor, getViewsFor
	 * and getLocationFor can find it later.
	 */
	private ITrackView createTrackView(PanelTracksAndLeft panelTracksAndLeft, 
			AbstractTrack track, EnumTrackLocation trackLocation) {
		ITrackView view = track.addView();
		tracks.addView(track, view, panelTracksAndLeft, trackLocation);
		
		return view;
	}
	
	/**
	 * Inserts both halves at the same index to keep the columns paired. The position must lie
	 * between 0 and the child count, or Container.add throws IllegalArgumentException.
	 */
	private void addViewToDisplay(PanelTracksAndLeft panelTracksAndLeft, ITrackView view, int position) {
		panelTracksAndLeft.getPanelTracks().add(view.getPanel(), position);
		panelTracksAndLeft.getPanelLeft().add(view.getLeftPanel(), position);
	}

	private void addViewToDisplay(PanelTracksAndLeft panelTracksAndLeft, ITrackView view){
		// Appends at the end, using the main column's child count as the index.
		addViewToDisplay(panelTracksAndLeft, view, panelTracksAndLeft.getPanelTracks().getComponentCount());
	}
	
	/**
	 * The index is found in the main column and applied to both columns, so the pair is removed
	 * together.
	 */
	private void removeComponent(PanelTracksAndLeft panelTracksAndLeft, ITrackView component) {
		int index = getComponentIndex(panelTracksAndLeft, component);
		if (index > -1) {
			panelTracksAndLeft.getPanelLeft().remove(index);
			panelTracksAndLeft.getPanelTracks().remove(index);
		}
	}
	
	/**
	 * Identity search over the main column's children; returns -1 when not found or when either
	 * argument is null.
	 */
	private int getComponentIndex(PanelTracksAndLeft panelTracksAndLeft, ITrackView component) {
		if (panelTracksAndLeft != null && component != null) {
			JPanel panelTracks = panelTracksAndLeft.getPanelTracks();			
                        for (int i =0; i< panelTracks.getComponentCount(); i++) {
                        if (panelTracks.getComponent(i) == component) {
				return i;
			}
		}
		}
		return -1;
	}
	
	/**
	 * The drop target must be a view column. The dropped location is sent only to that view, as a
	 * selection that is neither whole-chromosome nor forced to reload.
	 */
	public void dropOn(Location location, Component component) {
		if(!(component instanceof PanelSingleViews)){
			throw new IllegalArgumentException("Error, drop destination is not a view");
		}	
		PanelSingleViews singleViews = (PanelSingleViews) component;
		int viewIndex = getIndexFor(singleViews);
		if(viewIndex != -1){
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection
			(this, location, false, false, false, viewIndex);
		}else{
			Utils.displayMessage("Error, cannot find destination view", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Linear identity search over the columns from index 0; -1 when the panel is not one of them.
	 */
	private int getIndexFor(PanelSingleViews singleViews){
		int index = DEFAULT_VIEW_INDEX;
		for(PanelSingleViews temp : panelMultipleViews){
			if(temp == singleViews){
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public int getNumberTracksOfType(Class<? extends AbstractTrack> type, boolean onlyStreaming) {
		int result = 0;
		for (AbstractTrack track : tracks) {
			if (type.isInstance(track)) {
				// With onlyStreaming set, a track also has to be cacheable with a streaming model
				// to be counted.
				if (!onlyStreaming || (track instanceof AbstractCacheableTrack
						&& ((AbstractCacheableTrack) track).getModel().isStreaming())) {
					result++;
				}
			}
		}
		return result;
	}
	
	public <T> List<T> getTracksOfType(Class<T> type) {
		return Utils.getTracksOfType(tracks.getInsertionOrderedTracks(), type);
	}
	
	public List<AbstractTrack> getDefaultTracks() {
		List<AbstractTrack> result = new ArrayList<AbstractTrack>();
		for (AbstractTrack track : tracks) {
			if (track.isDefaultTrack()) {
				result.add(track);
			}
		}		
		return result;
	}
	
	/**
	 * Sums the preferred heights of every view the registry maps to this panel. Visibility is not
	 * checked, so hidden views' heights are included too.
	 */
	private int getHeightForTracks(PanelTracksAndLeft panelTracksAndLeft) {
		int height = 0;
		
		for (AbstractTrack track : tracks) {
			for (ITrackView view : tracks.getViewsFor(track)) {
				if (tracks.getPanelFor(track, view) == panelTracksAndLeft) {
					height += view.getPanel().getPreferredSize().height;
				}
			}
		}
		
		return height;
	}
	
	public JPanel getPanelToSave() {
		return this;
	}

	public EnumScaleMode getScaleMode() {
		return scaleMode;
	}

	public void setScaleMode(EnumScaleMode scaleMode) {
		this.scaleMode = scaleMode;
	}

	public EnumChoices getGroupMode() {
		return groupMode;
	}

	public void setGroupMode(EnumChoices groupMode) {
		this.groupMode = groupMode;
	}

	public TrackGroups getTracks() {
		return tracks;
	}

	public List<AbstractTrack> getSelectedTracks() {
		return selectedTracks;
	}
	
	public TrackEventWrapper[] getSelectedTracksWrapper() {
		return selectedTracksWrapper;
	}
		
	/**
	 * Chromosome preferred height plus the current height of each visible track's view at this
	 * index, over all areas whatever their collapsed state; print uses it to pick the page scale.
	 */
	private int getGlobalHeight(int index) {
		int height = panelMultipleViews.getChromosomeTrack().getView(index).getPanel().getPreferredSize().height;
		for (AbstractTrack track : tracks) {
			if (!track.isHidden()) {
				height += track.getView(index).getPanel().getHeight() ;
			}
		}
		return height;
	}
	
	/**
	 * Counts only what getFullBufferedImage paints. The chromosome counts when its split is open,
	 * the upper area only when both track splits are open, the middle area when splitPaneTracks is
	 * open, and visible lower components always.
	 */
	private int getCollapsableHeight(int viewIndex) {
		int height = 0;
		
		if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitPaneChromAndTracks())) {
			height += panelMultipleViews.getChromosomeTrack().getView(viewIndex).getPanel().getPreferredSize().height;
		}
		if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitPaneTracks())) {
			if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitDefaultTracks())) {
				height += panelMultipleViews.getPanelUpperTracksAndLeft(viewIndex).getHeight();
			}
			height += panelMultipleViews.getPanelMiddleTracksAndLeft(viewIndex).getHeight();
		}
		
		for (Component component : panelMultipleViews.getPanelLowerTracksAndLeft(viewIndex).getPanelTracks().getComponents()) {
			if (component.isVisible()) {
				height += component.getHeight();
			}
		}
  		return height;
	}
	
	@Override
	public void save(File file, String format, int zoomFactor) throws IOException{
		// Width spans all views, but the height comes from view 0 alone. The zoom multiplies the
		// pixel size: 800x500 at zoom 2 gives a 1600x1000 image.
		ImageIO.write(getFullBufferedImage(this.getWidth(), getCollapsableHeight(0), zoomFactor), format, file);
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
       
		// Only page 0 exists. The call for the next page signals the buffer status change and ends
		// the job.
		if (pageIndex > 0) {
			BufferStatusChangedObserver.getObserver().fireBufferStatusChanged(this, true, false);
			return Printable.NO_SUCH_PAGE;
		} 
		
		//printable area
		double imageableWidth = pageFormat.getImageableWidth();
		double imageableHeight = pageFormat.getImageableHeight();		
		
		//area to print
		double panelWidth = this.getWidth();
		double panelHeight = getGlobalHeight(0);
		
		//scale for zooming
		double scaleX = imageableWidth/panelWidth;
		double scaleY = imageableHeight/panelHeight;
		// One uniform factor fits both dimensions. Example: imageable 500x700 and panel 1000x700
		// give 0.5 and 1.0, so 0.5 is used.
		double scale = Math.min(scaleX, scaleY);
		
		Graphics2D g2d = (Graphics2D) graphics.create();
		//decale de la marge
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		
		// The image is built at zoom 1 and its height comes from getCollapsableHeight, while the
		// scale above was computed from getGlobalHeight.
		BufferedImage image = getFullBufferedImage(this.getWidth(), getCollapsableHeight(0), 1);
	
		AffineTransform af = AffineTransform.getScaleInstance(scale, scale);
		g2d.drawImage(image, af, null);
		
        g2d.dispose();
        return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Allocates the image at zoom times the size and scales the graphics by zoom, so the code
	 * below paints in panel coordinates. Each view paints its open areas top to bottom, moving
	 * down by each area's height. After the lower area it moves right by the view width and up by
	 * the accumulated offset, so the next view starts at the top. Example: with chromosome 80,
	 * upper 200 and middle 300, the origin moves by (width, -580).
	 */
	private BufferedImage getFullBufferedImage(int width, int height, int zoom) {
		RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		
		BufferedImage image = new BufferedImage(width*zoom, height*zoom, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		((Graphics2D)g).scale(zoom, zoom);
		((Graphics2D)g).setRenderingHints(renderHints);
		g.setColor(AbstractTrack.TRACK_BACKGROUND_COLOR);
		g.fillRect(0, 0, width, height);	

		for (int viewIndex = 0; viewIndex < panelMultipleViews.getNumberViews(); viewIndex++) {
			int totalOffsetY = 0;
			int tempOffsetY = 0;
			
			if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitPaneChromAndTracks())) {
				// Coordinates are turned on only while the chromosome is painted for export and
				// turned off again right after.
				panelMultipleViews.getChromosomeTrack().getView(viewIndex).setDisplayCoordinates(true);
				panelMultipleViews.getView(viewIndex).getPanelChromosome().paint(g);
				panelMultipleViews.getChromosomeTrack().getView(viewIndex).setDisplayCoordinates(false);
				tempOffsetY = panelMultipleViews.getChromosomeTrack().getView(viewIndex).getHeight();
				totalOffsetY += tempOffsetY;
				g.translate(0, tempOffsetY);
			}
			
			if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitPaneTracks())) {			
				if (!isCollapsed(panelMultipleViews.getView(viewIndex).getSplitDefaultTracks())) {
					panelMultipleViews.getUpperScrollPane(viewIndex).getViewport().getView().printAll(g);
					tempOffsetY = panelMultipleViews.getPanelUpperTracksAndLeft(viewIndex).getHeight();
					totalOffsetY += tempOffsetY;
					g.translate(0, tempOffsetY);
				}
				panelMultipleViews.getMiddleScrollPane(viewIndex).getViewport().getView().printAll(g);
				tempOffsetY = panelMultipleViews.getPanelMiddleTracksAndLeft(viewIndex).getHeight();
				totalOffsetY += tempOffsetY;
				g.translate(0, tempOffsetY);
			}
			
			panelMultipleViews.getLowerScrollPane(viewIndex).getViewport().getView().printAll(g);
			g.translate(panelMultipleViews.getView(viewIndex).getWidth(), -totalOffsetY);
		}
		
        g.dispose();
        return image;
	}	
	
	/**
	 * A divider at 1 or less, including negative values, counts as collapsed, and the area it
	 * hides is left out of exports.
	 */
	private boolean isCollapsed(JSplitPane splitPane) {
		if (splitPane.getDividerLocation() > 1) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Stops at the first cacheable track whose model is streaming.
	 */
	public boolean isOneStreaming() {
		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableTrack) {
				if (((AbstractCacheableTrack) track).getModel().isStreaming()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * One count per cacheable track whose model is streaming.
	 */
	public int getExpectedNumberUpdateEvents() {
		int result = 0;
		
		for (AbstractTrack track : tracks) {
			if (track instanceof AbstractCacheableTrack) {
				AbstractCacheableTrack cacheableTrack = (AbstractCacheableTrack) track;
				if (cacheableTrack.getModel().isStreaming()) {
					result += 1;
				} 
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Fixed-width column: minimum, preferred and maximum width all equal AbstractLeftTrack.WIDTH,
	 * and a vertical BoxLayout stacks the left panels in the same order as the main column.
	 */
	private class PanelLeftTracks extends JPanel {
		private static final long serialVersionUID = -6550729703952235954L;

		private PanelLeftTracks()  {
			setMinimumSize(new Dimension(AbstractLeftTrack.WIDTH, getMinimumSize().height));
			setPreferredSize(getMinimumSize());
			setMaximumSize(getMinimumSize());
			
			BoxLayout boxLayoutLeft = new BoxLayout(this, BoxLayout.PAGE_AXIS);
			setLayout(boxLayoutLeft);
		}
	}
	
	/**
	 * Stacks track panels top to bottom with a vertical BoxLayout, in the same order as the paired
	 * left column.
	 */
	private class PanelMainTracks extends JPanel {
		private static final long serialVersionUID = 1590261850627022593L;
		
		private PanelMainTracks() {
			
			BoxLayout boxLayoutTracks = new BoxLayout(this, BoxLayout.PAGE_AXIS);
			setLayout(boxLayoutTracks);
		}
		
	}
	
}
