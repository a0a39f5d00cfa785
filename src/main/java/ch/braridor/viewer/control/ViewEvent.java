package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.gui.tracks.ITrackView;

import java.util.EventObject;

/**
 * embodies the the view and its modified
 *
 * @see ViewEventListener
 *
 */
public class ViewEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -9066908679526571672L;

    private final ITrackView view;

    private final EnumViewModification modification;

    /**
     * Stored as given, without any bounds check.
     */
    private final int index;

    /**
     * the constructor
     *
     * @param source       the sender
     * @param view         the change view
     * @param modification the modification on the view
     * @param index        the index in the view set
     */
    public ViewEvent(Object source, ITrackView view, EnumViewModification modification, int index) {

        // The source must not be null, or the EventObject constructor throws
        // IllegalArgumentException.
        super(source);
        this.view = view;
        this.modification = modification;
        this.index = index;
    }

    /**
     * getter
     *
     * @return
     */
    public ITrackView getView() {

        return view;
    }

    /**
     * getter
     *
     * @return
     */
    public EnumViewModification getModification() {

        return modification;
    }

    /**
     * getter
     *
     * @return
     */
    public int getIndex() {

        return index;
    }
}
