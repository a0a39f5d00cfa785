/*
 * Keeps a Swing action in step with track events. Selection events rebuild the list of exportable
 * tracks and turn the action on or off, while add and remove events maintain a list of slicer
 * tracks. Both lists live as long as the action and are passed by reference to each new export
 * dialog, so later events change the lists an open dialog holds.
 */
package ch.braridor.viewer.gui.export;

import ch.braridor.viewer.control.TrackAddedEvent;
import ch.braridor.viewer.control.TrackAddedEventListener;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackRemovedEvent;
import ch.braridor.viewer.control.TrackRemovedEventListener;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IExportable;
import ch.braridor.viewer.gui.tracks.ISlicer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action that handles the saving (e.g.: export) of exportable tracks.
 */
public class ActionExport extends AbstractAction implements TrackSelectedEventListener, TrackAddedEventListener, TrackRemovedEventListener{

    private static final long serialVersionUID = -9046152773875610038L;
    private final List<IExportable> tracks;
    private final List<ISlicer> slicers;

    public ActionExport(String text, String description, int mnemonic, Icon icon) {
        super(text, icon);

        this.putValue(Action.SHORT_DESCRIPTION, description);
        this.putValue(Action.MNEMONIC_KEY, mnemonic);
        this.tracks = new ArrayList<IExportable>();
        this.slicers = new ArrayList<ISlicer>();
        // The slicer list starts with a null entry ahead of any slicer, and trackRemoved removes
        // only entries equal to the removed tracks.
        this.slicers.add(null);

        // Registration happens at construction, so slicers added before this action exists never
        // reach the list.
        TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
        TrackAddedObserver.getObserver().addTrackAddedListener(this);
        TrackRemovedObserver.getObserver().addTrackRemovedListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final DialogExport dialogExport = new DialogExport(GUIBuilder.getFrame(), tracks, slicers);
        dialogExport.display();
    }

    @Override
    public void trackSelected(TrackSelectedEvent event) {
        // An event with no tracks disables the action but leaves the previous list untouched; only
        // a non-empty event replaces it.
        if(event.getTracks().length > 0) {
            this.tracks.clear();
            for(final TrackEventWrapper wrapper : event.getTracks()) {
                final AbstractTrack track = wrapper.getTrack();
                if(track instanceof IExportable) {
                    this.tracks.add((IExportable) track);
                }
            }
            // The action is on only if at least one selected track is exportable. For example, two
            // selected tracks of which neither implements IExportable leave the list empty and the
            // action off.
            if(!tracks.isEmpty()) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        } else {
            this.setEnabled(false);
        }
    }

    @Override
    public void trackAdded(TrackAddedEvent event) {
        for(final AbstractTrack track : TrackEventWrapper.getTracksOnly(event.getTracksAndPositions(), false)) {
            if(track instanceof ISlicer) {
                this.slicers.add((ISlicer) track);
            }
        }
    }

    @Override
    public void trackRemoved(TrackRemovedEvent event) {
        for(final AbstractTrack track : event.getTracks()) {
            // Tracks that are not in the slicer list leave it unchanged, since remove(Object) just
            // returns false for them.
            this.slicers.remove(track);
        }
    }
}
