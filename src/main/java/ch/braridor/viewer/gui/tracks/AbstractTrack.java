/*
 * Base for a genome-viewer track that owns an ordered list of views, each drawn in its own panel,
 * and passes most settings (tooltips, cursor, wait icon, repaints, mouse input) to every view by
 * iterating over itself. The constructor subscribes the track to three shared observers (buffer
 * status, track selection, user input status), whose events then update all views; removeListeners
 * undoes this for the track and its views. addView builds a view from getTrackViewInstance, gives
 * it its own copy of the left-panel template and a listener, and makes the view at index 0 active.
 * The drawing helpers paint the mouse selection with coordinate labels and a highlighted vertical
 * position line. Equality rests only on a random id drawn per instance.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.BufferStatusChangedEvent;
import ch.braridor.viewer.control.BufferStatusChangedListener;
import ch.braridor.viewer.control.BufferStatusChangedObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.MouseControlSwitchEventObserver;
import ch.braridor.viewer.control.MouseMovementObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.control.UserInputStatus;
import ch.braridor.viewer.control.UserInputStatusListener;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.gui.custom.PopupMenuTrack;
import ch.braridor.viewer.gui.custom.component.NucleotideNumberFormat;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public abstract class AbstractTrack implements Iterable<ITrackView>, BufferStatusChangedListener,
    TrackSelectedEventListener, UserInputStatusListener {

    /**
     * Alpha 150 out of 255 makes HIGHLIGHT_COLOR, and so the mouse-selection fill, a translucent
     * red that lets the track content show through.
     */
    final public static int alphaValue = 150;

    final public static Color TRACK_BACKGROUND_COLOR = Color.WHITE;
    final public static Color TRACK_SELECTED_COLOR = new Color(200, 200, 200);
    final public static Color TRACK_HIGHLIGHT_COLOR = Color.RED;
    final public static Color TRACK_HIGHLIGHT_BORDER_COLOR = Color.BLACK;
    final public static Color HIGHLIGHT_COLOR = new Color(TRACK_HIGHLIGHT_COLOR.getRed(),
        TRACK_HIGHLIGHT_COLOR.getGreen(), TRACK_HIGHLIGHT_COLOR.getBlue(), alphaValue);
    final public static Color TRACK_FOREGROUND_COLOR = Color.BLACK;
    final public static Color MOUSE_SELECTION_COLOR = HIGHLIGHT_COLOR;
    final public static Color MOUSE_SELECTION_BORDER_COLOR = Color.BLACK;
    final public static Color MOUSE_SELECTION_SEPARATION_BORDER_COLOR = Color.WHITE;
    final public static Color COORDINATES_COLOR = Color.BLACK;

    final public static int UNKNOWN_OFFSET = 2;

    /**
     * Random number to identify unambiguously the track. This id is random,
     * equality is based on it.
     */
    private final double uniqueID;

    /**
     * The integer format writes the start and end positions of a selection; the nucleotide format
     * writes its length (to - from) in drawSelection.
     */
    private final NumberFormat numberFormatInteger = NumberFormat.getIntegerInstance();
    private final NumberFormat numberFormatNucleotide = new NucleotideNumberFormat();

    private int topMargin = 5;
    private int bottomMargin = topMargin;
    private int leftMargin = 0;
    private int rightMargin = leftMargin;

    private int minHeight = 100;
    private int defaultHeight = minHeight;
    /**
     * Computed once, from the margins' starting values: 20000 + 5 + 5 = 20010; later calls to the
     * margin setters do not change it.
     */
    private int maxHeight = 20000 + topMargin + bottomMargin;

    /**
     * Insertion order defines view indices, which getIndexFor, repaint(boolean, int) and
     * setActiveView(int) rely on.
     */
    private final List<ITrackView> views;
    /**
     * Stays null until the first successful addView, which selects index 0; after that it changes
     * only through the setters.
     */
    private ITrackView activeView;

    private final PopupMenuTrack popupMenu = new PopupMenuTrack();
    /**
     * Template only: addView deep-copies it for every new view, so this instance itself is never
     * attached to a view.
     */
    private AbstractLeftTrack panelLeft;

    private Color displayableColor;

    private String defaultToolTip;
    private String longDescription;
    private String shortDescription;

    private float maxValue;
    private float minValue;

    private boolean removable;
    private boolean resizable;
    private boolean highlight;
    private boolean hidden;
    private boolean displayWaitIcon;
    private boolean groupable;

    private boolean enabledStreaming;

    private boolean defaultTrack;

    /**
     * The setters run while views is still empty, so setDisplayWaitIcon(false) only records the
     * flag here.
     */
    public AbstractTrack() {
        this.uniqueID = Math.random();
        this.views = new ArrayList<ITrackView>();
        this.setGroupable(false);
        this.setDisplayWaitIcon(false);
        this.setHighlight(true);
        this.setEnabledStreaming(true);
        // A left panel that draws nothing is the default template until a subclass installs its
        // own.
        this.setLeftTrack(new DummyLeftTrack());
        // From here on the shared observers hold a reference to this track; removeListeners must
        // be called for it to stop receiving events.
        this.addTrackListeners();
    }

    /**
     * Unregisters the track first, then each view's own listeners, so no further events reach any
     * part of it.
     */
    public void removeListeners() {
        removeTrackListeners();
        for (ITrackView view : this) {
            view.removeViewListeners();
        }
    }

    public void addTrackListeners() {
        BufferStatusChangedObserver.getObserver().addBufferStatusChangeListener(this);
        TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
        UserInputStatusObserver.getObserver().addUserInputListener(this);
    }

    public void removeTrackListeners() {
        BufferStatusChangedObserver.getObserver().removeBufferStatusChangeListener(this);
        TrackSelectedObserver.getObserver().removeTrackSelectedListener(this);
        UserInputStatusObserver.getObserver().removeUserInputListener(this);
    }

    @Override
    public Iterator<ITrackView> iterator() {
        return views.iterator();
    }

    /**
     * Delegates to each view; the flag tells the view whether to rebuild its buffered image.
     */
    public void repaintViews(boolean updateBuffer) {

        for (ITrackView view : this) {
            view.repaintView(updateBuffer);
        }

    }

    /**
     * -1 is the "any view" index here, passed as is to each view's isEventForView.
     */
    public void repaintViews() {
        this.repaintViews(-1);
    }

    /**
     * Repaints only the panels of views that accept viewIndex according to their own
     * isEventForView.
     */
    public void repaintViews(int viewIndex) {

        for (ITrackView view : this) {
            if (view.isEventForView(viewIndex)) {
                view.getPanel().repaint();
            }
        }
    }

    /**
     * The set removes duplicates when several views show the same chromosome; the list order
     * follows the HashSet and is not the view order.
     */
    public List<String> getChromosomesUsed() {

        Set<String> result = new HashSet<String>();

        for (ITrackView view : this) {
            result.add(view.getChromosomeID());
        }

        return new ArrayList<String>(result);
    }

    @SuppressWarnings({"serial", "static"})
    public static void enableUserInput(ITrackView view) {

        TrackViewListener listener = view.getTrackViewListener();
        JPanel panel = view.getPanel();

        // Each registration is checked first so that repeated calls, as userInputChanged makes on
        // every event, leave one registration per source and events are not delivered twice.
        if (!Utils.containsObject(listener, panel.getMouseListeners())) {
            panel.addMouseListener(listener);
        }

        if (!Utils.containsObject(listener, panel.getMouseMotionListeners())) {
            panel.addMouseMotionListener(listener);
        }

        if (!Utils.containsObject(listener, MouseControlSwitchEventObserver.getObserver()
            .getListeners())) {
            MouseControlSwitchEventObserver.getObserver().addMouseControlSwitchedListener(listener);
        }

        if (!Utils
            .containsObject(listener, MouseMovementObserver.getObserver().getListeners())) {
            MouseMovementObserver.getObserver().addMouseMovementListener(listener);
        }

    }

    /**
     * Counterpart of enableUserInput; it removes the view's listener from both panel listener
     * lists and both observers without checking for its presence.
     */
    public static void disableUserInput(ITrackView view) {

        TrackViewListener listener = view.getTrackViewListener();
        JPanel panel = view.getPanel();

        panel.removeMouseListener(listener);
        panel.removeMouseMotionListener(listener);

        MouseControlSwitchEventObserver.getObserver().removeMouseControlSwitchedListener(listener);
        MouseMovementObserver.getObserver().removeMouseMovementListener(listener);

    }

    public void enableUserInput() {

        for (ITrackView view : this) {
            AbstractTrack.enableUserInput(view);
        }

    }

    public void disableUserInput() {

        for (ITrackView view : this) {
            AbstractTrack.disableUserInput(view);
        }

    }

    public final String toString() {
        return this.getShortDescription();
    }

    /**
     * Selection bounds come from the view in pixels; pixel2Position converts the left and right
     * edges to positions for the labels.
     */
    public void drawSelection(Graphics2D g2D, ITrackView view) {

        FontMetrics fm = g2D.getFontMetrics();
        int fmHeight = fm.getHeight();

        int width = view.getSelectionMaxX() - view.getSelectionMinX();
        int height = view.getSelectionMaxY() - view.getSelectionMinY();

        int fromX = view.getSelectionMinX();
        // Two pixels above the top edge gives the baseline of the start label, so it sits just
        // above the selection.
        int fromY = view.getSelectionMinY() - 2;

        int toX = view.getSelectionMinX() + width;
        int toY = view.getSelectionMinY() + height;

        int from = view.pixel2Position(view.getSelectionMinX());
        int to = view.pixel2Position(view.getSelectionMaxX());

        String fromString = this.numberFormatInteger.format(from);
        String toString = this.numberFormatInteger.format(to);
        String windowString = this.numberFormatNucleotide.format(to - from);

        int fromWidth = fm.stringWidth(fromString);
        int toWidth = fm.stringWidth(toString);
        int windowWidth = fm.stringWidth(windowString);

        // Centres the length label under the selection: minX 100, maxX 300 (width 200) and a label
        // 40 wide give 100 + 100 - 20 = 180.
        int windowX = fromX + width / 2 - windowWidth / 2;
        int windowY = toY;

        // Paint order matters: border, then translucent fill inside it, then a bordered white box
        // per label, then the text last so it lies on top.
        g2D.setColor(MOUSE_SELECTION_BORDER_COLOR);
        g2D.drawRect(view.getSelectionMinX() - 1, view.getSelectionMinY() - 1, width + 1, height + 1);

        g2D.setColor(MOUSE_SELECTION_COLOR);
        g2D.fillRect(view.getSelectionMinX(), view.getSelectionMinY(), width, height);

        g2D.setColor(MOUSE_SELECTION_BORDER_COLOR);
        g2D.drawRect(fromX - 1, fromY - fmHeight - 1, fromWidth + 1, fmHeight + 2 + 1);
        g2D.drawRect(toX - 1, toY - fmHeight - 1, toWidth + 1, fmHeight + 1);
        g2D.drawRect(windowX - 1, windowY - 1, windowWidth + 1, fmHeight + 1);

        g2D.setColor(TRACK_BACKGROUND_COLOR);
        g2D.fillRect(fromX, fromY - fmHeight, fromWidth, fmHeight + 2);
        g2D.fillRect(toX, toY - fmHeight, toWidth, fmHeight);
        g2D.fillRect(windowX, windowY, windowWidth, fmHeight);

        g2D.setColor(COORDINATES_COLOR);
        g2D.drawString(fromString, fromX, fromY);
        // The end label starts at the right edge with its baseline 2 pixels above the bottom edge,
        // so it extends to the right of the selection.
        g2D.drawString(toString, toX, toY - 2);
        g2D.drawString(windowString, windowX, windowY + fmHeight - 2);

    }

    public void setCursor(Cursor cursor) {

        for (ITrackView view : this) {
            view.getPanel().setCursor(cursor);
        }

    }

    /**
     * Marks the view's last mouse x with a translucent red line between two black lines, spanning
     * the displayable height plus top and bottom margins.
     */
    public void highlightPosition(Graphics g, ITrackView view) {

        // Works on a copy of the graphics so the colour changes stay local; the copy is disposed
        // at the end.
        Graphics2D g2D = (Graphics2D) g.create();
        int x = view.getPreviousX();

        g2D.setColor(TRACK_HIGHLIGHT_BORDER_COLOR);
        g2D.drawLine(x - 1, 0, x - 1, view.getDisplayableHeight() + this.getTopMargin() + this.getBottomMargin());
        g2D.drawLine(x + 1, 0, x + 1, view.getDisplayableHeight() + this.getTopMargin() + this.getBottomMargin());
        g2D.setColor(HIGHLIGHT_COLOR);
        g2D.drawLine(x, 0, x, view.getDisplayableHeight() + this.getTopMargin() + this.getBottomMargin());
        g2D.dispose();

    }

    /**
     * Uses only the bits of uniqueID, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(this.uniqueID);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Instances of different runtime classes are never equal, even with the same id.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        AbstractTrack other = (AbstractTrack) obj;
        // Since each instance draws uniqueID from Math.random, two separate tracks compare equal
        // only if both draws gave the same value.
        if (Double.doubleToLongBits(this.uniqueID) != Double.doubleToLongBits(other.uniqueID)) {
            return false;
        }
        return true;
    }

    protected void chromosomeSelectionChild(ChromosomeSelectionEvent event, ITrackView view) {
        // overriden in children
    }

    /**
     * Applies the shared buffer setting to every view and takes the highlight flag from the same
     * event.
     */
    @Override
    public void bufferStatusChanged(BufferStatusChangedEvent event) {

        for (ITrackView view : this) {
            view.setUseBufferImage(event.isUseBuffer());
        }

        this.setHighlight(event.isUseHighlight());

    }

    /**
     * Marks this track's left panels grey when the event lists it, and white otherwise, so a
     * selection event that omits this track also clears its mark.
     */
    @Override
    public void trackSelected(TrackSelectedEvent event) {

        TrackEventWrapper[] trackEventWrapper = event.getTracks();
        Color leftColor;

        leftColor = AbstractTrack.TRACK_BACKGROUND_COLOR;

        for (TrackEventWrapper wrapper : trackEventWrapper) {

            // Compared by reference, not with equals.
            if (wrapper.getTrack() != this) {
                continue;
            }

            leftColor = AbstractTrack.TRACK_SELECTED_COLOR;

            break;

        }

        for (ITrackView view : this) {
            view.getLeftPanel().setBackground(leftColor);
            view.getLeftPanel().repaint();
        }

    }

    /**
     * Applies the global UI status to every view: panel enabled state, the view's wait icon flag,
     * and mouse listener registration.
     */
    @Override
    public void userInputChanged(UserInputStatus event) {

        this.setEnabledStreaming(event.isEnableStreaming());

        for (ITrackView view : this) {

            boolean enabled = event.isEnabledUI();

            view.getPanel().setEnabled(enabled);

            view.setDisplayWaitIcon(event.isDisplayWaitIcon());

            if (enabled) {
                AbstractTrack.enableUserInput(view);
            } else {
                AbstractTrack.disableUserInput(view);
            }

            // The icon shown or removed here follows the track's own displayWaitIcon flag, set
            // through setDisplayWaitIcon, while the event's flag is passed to the view.
            if (this.isDisplayWaitIcon()) {
                view.displayWaitingIcon();
            } else {
                view.removeWaitingIcon();
            }

        }

    }

    public TrackView getTrackViewInstance() {
        return new TrackView(this);
    }

    /**
     * The track itself accepts no view index; views decide this for themselves in
     * repaintViews(int).
     */
    public boolean isEventForView(int viewIndex) {
        return false;
    }

    public void setToolTipText(String text) {

        for (ITrackView view : this) {
            view.getPanel().setToolTipText(text);
        }

    }

    public String getToolTipText(ITrackView view) {
        return view.getPanel().getToolTipText();
    }

    /**
     * Sets the long description as the tooltip on all views, not only the new one.
     */
    public void postAddView(ITrackView view) {
        this.setToolTipText(this.getLongDescription());
    }

    /**
     * Builds the view, gives it a left panel and listener, registers its listeners and only then
     * appends it to views.
     */
    public ITrackView addView() {

        ITrackView newView = this.getTrackViewInstance();

        try {

            newView = this.getTrackViewInstance();
            // A deep copy gives each view its own left panel bound back to that view through
            // setView.
            AbstractLeftTrack copyLeftTrack = (AbstractLeftTrack) Utils.deepCopy(this.getLeftTrack());
            copyLeftTrack.setView(newView);
            newView.setLeftTrack(copyLeftTrack);
            newView.setTrackViewListener(this.getTrackViewListenerInstance(newView));
            newView.addViewListeners();
            this.views.add(newView);

            // Only the first added view becomes active automatically; later views leave the active
            // view unchanged.
            if (this.getActiveView() == null) {
                this.setActiveView(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newView;

    }

    /**
     * Throws IndexOutOfBoundsException for an invalid index, as List.remove does; the removed
     * view's listeners are detached.
     */
    public void removeView(int index) {
        ITrackView view = this.views.remove(index);
        view.removeViewListeners();
    }

    protected TrackViewListener getTrackViewListenerInstance(ITrackView view) {
        return new TrackViewListener(view);
    }

    /**
     * Throws IndexOutOfBoundsException when the track has no views.
     */
    public ITrackView getFirstView() {
        return this.views.get(0);
    }

    public ITrackView getActiveView() {
        return this.activeView;
    }

    public void setActiveView(ITrackView activeView) {
        this.activeView = activeView;
    }

    public void setActiveView(int index) {
        this.activeView = this.views.get(index);
    }

    public int getNumberViews() {
        return this.views.size();
    }

    public ITrackView getView(int index) {
        return this.views.get(index);
    }

    public AbstractTrack getTrack() {
        return this;
    }

    public void displayWaitingIcon() {

        for (ITrackView view : this) {
            view.displayWaitingIcon();
        }

    }

    public void removeWaitingIcon() {

        for (ITrackView view : this) {
            view.removeWaitingIcon();
        }

    }

    public Color getDisplayableColor() {
        return this.displayableColor;
    }

    public void setDisplayableColor(Color displayableColor) {
        this.displayableColor = displayableColor;
    }

    /**
     * Clears the whole panel, margins included, to the background colour.
     */
    protected void drawBackground(Graphics2D g2D, ITrackView view) {
        g2D.setColor(AbstractTrack.TRACK_BACKGROUND_COLOR);
        g2D.fillRect(0, 0, view.getPanel().getWidth(), view.getPanel().getHeight());
    }

    /**
     * Disables the item that is currently selected and enables all others, so the menu shows which
     * choice is in force.
     */
    protected void setSelectedPopupMenu(JMenu menu, JMenuItem selectedItem) {

        for (int i = 0; i < menu.getItemCount(); i++) {

            JMenuItem item = menu.getItem(i);

            if (item == selectedItem) {
                item.setEnabled(false);
            } else {
                item.setEnabled(true);
            }

        }

    }

    protected void drawContent(Graphics2D g2D, ITrackView view) {
        // overriden in children
    }

    /**
     * Callers get null unless a subclass provides a dialog.
     */
    public AbstractTrackPropertiesDialog getTrackPropertiesInstance(JFrame frame, AbstractTrack[] tracks) {
        return null;
    }

    protected void popupMenuSelection(JMenu menu, JMenuItem itemSelected) {
        this.setSelectedPopupMenu(menu, itemSelected);
    }

    public void repaint(boolean updateBufferImage) {
        this.repaint(updateBufferImage, -1);
    }

    /**
     * viewIndex -1 repaints every view; otherwise only the view at that index, e.g. 1 repaints
     * only the second view.
     */
    public void repaint(boolean updateBufferImage, int viewIndex) {

        for (ITrackView view : this) {

            if (viewIndex != -1
                && viewIndex != this.getIndexFor(view)) {
                continue;
            }

            view.setUpdateBufferImage(updateBufferImage);
            view.getPanel().repaint();
        }

    }

    /**
     * The text is always stored; defineToolTip decides whether it is also pushed to every view's
     * panel now.
     */
    public void setDefaultToolTip(String defaultToolTip, boolean defineToolTip) {

        this.defaultToolTip = defaultToolTip;

        if (defineToolTip) {
            for (ITrackView view : this) {
                view.getPanel().setToolTipText(this.getDefaultToolTip());
            }
        }

    }

    /**
     * Divides by the pixels-per-position scale and adds the first visible position; the cast
     * truncates, e.g. 50 / 0.5 + 1000 = 1100.
     */
    protected static int pixel2Position(final double pixelX, final double scaleX, final int from) {
        return (int) (pixelX / scaleX) + from;
    }

    /**
     * Inverse of pixel2Position without rounding: (1100 - 1000) * 0.5 = 50.0.
     */
    protected static double position2Pixel(final int position, final double scaleX, final int from) {
        return (position - from) * scaleX;
    }

    /**
     * Return view index.
     * 
     * @param targetView
     * @return the index of the view, -1 if the track has no views
     */
    public int getIndexFor(ITrackView targetView) {

        // Counts up while iterating and stops at the match, e.g. views [a, b, c] with target b
        // give 0, then 1, and return 1.
        int index = -1;

        for (ITrackView view : this) {

            ++index;

            if (view == targetView) {
                break;
            }

        }

        return index;

    }

    public PopupMenuTrack getPopupMenu() {
        return popupMenu;
    }

    @Deprecated
    public AbstractLeftTrack getLeftTrack() {
        return this.panelLeft;
    }

    public void setLeftTrack(AbstractLeftTrack panelLeft) {
        this.panelLeft = panelLeft;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean isRemovable) {
        this.removable = isRemovable;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return this.minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    /**
     * Also pushes the text to every view as its tooltip.
     */
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
        this.setToolTipText(this.getLongDescription());
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public boolean isGroupable() {
        return groupable;
    }

    public void setGroupable(boolean groupable) {
        this.groupable = groupable;
    }

    /**
     * With override set, the short text also becomes the long description (and so the view
     * tooltips) and the stored default tooltip, without applying that default to the views.
     */
    public void setShortDescription(String shortDescription, boolean override) {

        this.shortDescription = shortDescription;

        if (override) {
            this.setLongDescription(this.getShortDescription());
            this.setDefaultToolTip(this.getShortDescription(), false);
        }

    }

    public boolean isResizable() {
        return this.resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getDefaultHeight() {
        return this.defaultHeight;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public String getDefaultToolTip() {
        return this.defaultToolTip;
    }

    public NumberFormat getNumberFormatInteger() {
        return numberFormatInteger;
    }

    public NumberFormat getNumberFormatNucleotide() {
        return numberFormatNucleotide;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Stores the flag and immediately shows or removes the waiting icon on every existing view.
     */
    public void setDisplayWaitIcon(boolean displayWaitIcon) {

        this.displayWaitIcon = displayWaitIcon;

        for (ITrackView view : this) {

            if (this.isDisplayWaitIcon()) {
                view.displayWaitingIcon();
            } else {
                view.removeWaitingIcon();
            }

        }

    }

    public void setEnabledStreaming(boolean enabledStreaming) {
        this.enabledStreaming = enabledStreaming;
    }

    public boolean isEnabledStreaming() {
        return this.enabledStreaming;
    }

    public boolean isDisplayWaitIcon() {
        return displayWaitIcon;
    }

    public boolean isDefaultTrack() {
        return defaultTrack;
    }

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }
}
