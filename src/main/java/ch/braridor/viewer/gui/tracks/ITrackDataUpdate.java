package ch.braridor.viewer.gui.tracks;

/*
 * Interface used to update new data in track.
 */
public interface ITrackDataUpdate {
}
