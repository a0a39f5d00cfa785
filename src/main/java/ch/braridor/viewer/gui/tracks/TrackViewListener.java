/*
 * Turns mouse input on one track view into changes of that view's state and into events sent
 * through the observer singletons. A left press records the click point and picks the margin under
 * it. The drags that follow then do one of three things: they resize every view of the track when
 * a resizable margin was picked, they fire browse events while scrolling mode is on, or they grow
 * a selection rectangle. The release clears the resize, selection and drag flags and fires a
 * size-modified or chromosome-selection event. The press, drag and move handlers all share
 * previousX/previousY: the press seeds them, and drags and moves overwrite them after using them,
 * so each drag delta is measured from the last event.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.BrowseEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.MouseControlSwitchedEvent;
import ch.braridor.viewer.control.MouseControlSwitchedEventListener;
import ch.braridor.viewer.control.MouseMovementEvent;
import ch.braridor.viewer.control.MouseMovementEventListener;
import ch.braridor.viewer.control.MouseMovementObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumBrowseType;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.enums.EnumViewModification;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Mouse listener for a track view. Updates the view's properties and fires the
 * matching selection, browse and resize events.
 */
public class TrackViewListener implements Serializable, MouseInputListener, MouseMovementEventListener, MouseControlSwitchedEventListener
{
    private static final long serialVersionUID = -4231337136534439408L;

    private final ITrackView trackView;                                                     // Reference to the track view this listener monitors

    /**
     * Constructor
     * @param trackView
     */
    public TrackViewListener(ITrackView trackView)
    {
        this.trackView = trackView;
    }

    @Override
    public void mouseMovement(MouseMovementEvent event)
    {
        // Repaints the highlighted track view at the reported mouse position
        if(this.trackView.isHighlight() && this.trackView.isEventForView(event.getViewIndex()))
        {
            // previousX is also overwritten by local mouse moves and drags, so the repaint uses
            // whichever update came last.
            this.trackView.setPreviousX((int) trackView.position2Pixel(event.getFrom()));
            this.trackView.repaintView();
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Only the left button starts an interaction. The previous coordinates are seeded from the
        // press so that the first drag measures its delta from the press point, and the margin
        // found here (possibly null) decides whether later drags resize.
        if(e.getButton() == MouseEvent.BUTTON1)
        {
            trackView.setClickX(e.getX());
            trackView.setClickY(e.getY());
            trackView.setPreviousX(trackView.getClickX());
            trackView.setPreviousY(trackView.getClickY());
            this.trackView.getMarginHandler().setSelectedMargin(this.trackView.getMarginHandler().getMatchingMargin(e.getX(), e.getY()));
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if(e.getButton() == MouseEvent.BUTTON1)                                // On mouse released
        {
            // The index is taken before any flag is reset, and it travels with the selection
            // events fired below.
            int viewIndex = trackView.getTrack().getIndexFor(this.trackView);
            this.trackView.getMarginHandler().setSelectedMargin(null);         // Released => no selected margin


            // Restore the default cursor
            this.trackView.getPanel().setCursor(Cursor.getDefaultCursor());
            // The location starts with the view's current from/to range. The drag branch fires it
            // unchanged, while the selection branch replaces from/to with the selection bounds.
            Location location = new Location(null,this.trackView.getChromosomeID(), this.trackView.getFrom(),this.trackView.getTo());

            // A resize drag changed every view of the track, so each view leaves resizing mode and
            // gets its own SIZE property event.
            if(this.trackView.isResizing())                                     // If it was a manual resize => fire a size modification event
            {
                this.trackView.setDragging(false);
                for(ITrackView view : this.getTrackView().getTrack())
                {
                    view.setResizing(false);
                    TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(view, EnumTrackProperty.SIZE, null);
                }
            }
            else
            {
                if(this.trackView.isSelecting())                                // If region was selected => fire a ChromosomeSelection event
                {
                    this.trackView.setSelecting(false);
                    this.trackView.setDragging(false);

                    // With Ctrl held, the selection flags are still cleared but no selection event
                    // is fired.
                    if(!e.isControlDown())
                    {
                        // The bounds were clamped to [0, displayable width] during the drag, so a
                        // press at 50 dragged back to 20 gives minX 20 and maxX 50 here.
                        int from = this.trackView.pixel2Position(this.trackView.getSelectionMinX());
                        int to   = this.trackView.pixel2Position(this.trackView.getSelectionMaxX());
                        location.setFrom(from);
                        location.setTo(to);

                        ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false,false,false, viewIndex);
                    }
                }
                else                                                            // If is dragging => fire a ChromosomeSelection event
                {
                    if(this.trackView.isDragging())
                    {
                        this.trackView.setDragging(false);
                        // This differs from the selection event only in its fourth argument, true,
                        // and in sending the view's unchanged range.
                        ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, true, false, viewIndex);
                    }
                }
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        // Drag events are tested through their modifiers with isLeftMouseButton instead of
        // getButton as in the press and release handlers.
        if(SwingUtilities.isLeftMouseButton(e))
        {
            int x = e.getX();
            int y = e.getY();

            EnumMargins margin = this.trackView.getMarginHandler().getSelectedMargin();

            // Set on every left drag, the resize case included, so that the release can tell a
            // drag from a plain click.
            this.trackView.setDragging(true);

            // Move a margin according to the selectedMargin
            if(margin != null && this.trackView.isResizable() && this.trackView.getMarginHandler().getMargin(margin).isResizable())
            {
                // Modify the view size
                double quantityY;

                // Dragging the upper margin upwards grows the view: previousY 40 and y 35 give +5.
                // For the lower margin, y 45 and previousY 40 also give +5. Any other margin
                // leaves the height unchanged.
                switch (margin)
                {
                    case UPPER:
                        quantityY = this.trackView.getPreviousY() - y;              // Compute difference between previous Y and current Y
                        break;

                    case LOWER:
                        quantityY = y - this.trackView.getPreviousY();              // Compute difference between current Y and previous Y
                        break;

                    default:
                        quantityY = 0;
                        break;
                }

                // The new height comes from this view alone but is applied to all views of the
                // track, and each keeps its panel width.
                int newHeight = (int) (this.trackView.getCurrentHeight() + quantityY);

                for(ITrackView view : this.getTrackView().getTrack())
                {
                    view.setResizing(true);
                    view.resize(view.getPanel().getWidth(), newHeight);
                }
            }
            else
            {
                if(this.trackView.isScrolling())
                {
                    // Change the cursor
                    this.trackView.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

                    // This is the pixel movement since the last drag event only, because previousX
                    // is updated at the end of each drag: x going from 100 to 108 sends 8.
                    int scrollAmount = e.getX() - this.trackView.getPreviousX();

                    if(scrollAmount != 0)
                    {
                        int viewIndex = this.trackView.getTrack().getIndexFor(this.trackView);
                        BrowseEventObserver.getObserver().fireBrowse(this, EnumBrowseType.MOUSE_SCROLL, scrollAmount,1,viewIndex);
                    }
                }
                else // Region selection
                {
                    this.trackView.getPanel().setCursor(Cursor.getDefaultCursor()); // Reset the cursor

                    // The rectangle is normalised from the click point and the current point. X is
                    // clamped to [0, displayable width], while Y is left unclamped.
                    this.trackView.setSelectionMaxX(Math.max(this.trackView.getClickX(), x));
                    // With a click at 50, x at 300 and a displayable width of 250, maxX becomes
                    // 250.
                    this.trackView.setSelectionMaxX(Math.min(this.trackView.getSelectionMaxX(), this.trackView.getDisplayableWidth()));

                    this.trackView.setSelectionMaxY(Math.max(this.trackView.getClickY(), y));
                    this.trackView.setSelectionMinX(Math.min(this.trackView.getClickX(), x));
                    this.trackView.setSelectionMinX(Math.max(this.trackView.getSelectionMinX(), 0));

                    this.trackView.setSelectionMinY(Math.min(this.trackView.getClickY(), y));

                    this.trackView.setSelecting(true);                         // Set the view as selecting
                    this.trackView.repaintView();
                }
            }

            // This update runs after every branch, so the next resize or scroll delta is relative
            // to this event.
            this.trackView.setPreviousX(x);
            this.trackView.setPreviousY(y);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The index is computed for every button and click count, although only a double click
        // uses it.
        int viewIndex = this.trackView.getTrack().getIndexFor(this.trackView);
        int clickCount = e.getClickCount();
        if(e.getButton() == MouseEvent.BUTTON1)
        {
            if(clickCount == 1)
            {
                // A single click selects the whole track, wrapped with -1 for both numeric
                // arguments.
                TrackEventWrapper[] trackWrapper = {new TrackEventWrapper(this.trackView.getTrack(), -1, -1)};
                TrackSelectedObserver.getObserver().fireTrackSelected(this, trackWrapper, clickCount);
            }
            else if(clickCount == 2)
            {
                // A double click selects the positions under a 4-pixel span centred on the click:
                // x 100 converts pixels 98 and 102.
                int from = this.trackView.pixel2Position(e.getX()-2);
                int to = this.trackView.pixel2Position(e.getX()+2);

                Location location = new Location(null, this.trackView.getChromosomeID(), from, to);
                ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false,false, false, viewIndex);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        int index = this.trackView.getTrack().getIndexFor(trackView);
        // Entering the panel fires a FOCUS modification carrying this view and its index in the
        // track.
        ViewEventObserver.getObserver().fireViewModified(this, trackView, EnumViewModification.FOCUS, index);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // The margin handler adjusts the cursor only when the view can be resized.
        if (this.trackView.isResizable())
        {
            this.trackView.getMarginHandler().manageCursor(x, y);
        }

        this.trackView.setPreviousX(x);
        this.trackView.setPreviousY(y);

        // The hovered pixel is sent as the position range from x to x+1, together with this view's
        // index in its track.
        MouseMovementObserver.getObserver().fireMouseMovement(this.trackView, this.trackView.pixel2Position(x), this.trackView.pixel2Position(x+1),this.trackView.getTrack().getIndexFor(this.trackView));
    }

    @Override
    public void mouseControlSwitchedEvent(MouseControlSwitchedEvent event)
    {
        // mouseDragged reads this flag to choose between browsing and region selection.
        this.trackView.setScrolling(event.isScrolling());
    }

    public ITrackView getTrackView()
    {
        return this.trackView;
    }
}
