package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * helper class to embodies a Track, with its position in the list view
 */
public class TrackEventWrapper {

    /**
     * Equality and hash cover track, before and after, so the same track at two positions gives
     * two distinct wrappers.
     */
    private final AbstractTrack track;

    private final int before;

    private final int after;

    /**
     * constructor
     *
     * @param track
     * @param before
     * @param after
     */
    public TrackEventWrapper(AbstractTrack track, int before, int after) {

        this.track = track;
        this.before = before;
        this.after = after;
    }

    /**
     * getter
     *
     * @return
     */
    public AbstractTrack getTrack() {

        return this.track;
    }

    /**
     * getter
     *
     * @return
     */
    public int getBefore() {

        return this.before;
    }

    /**
     * getter
     *
     * @return
     */
    public int getAfter() {

        return this.after;
    }

    /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
    @Override
    public int hashCode() {
        // Example: after 2, before 1 and a null track give (31 + 2) * 31 + 1 = 1024, then 1024 *
        // 31 = 31744. Large values overflow and wrap silently.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.after;
        result = prime * result + this.before;
        result = prime * result + ((this.track == null) ? 0 : this.track.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        TrackEventWrapper other = (TrackEventWrapper) obj;
        if (this.after != other.after) {
            return false;
        }
        if (this.before != other.before) {
            return false;
        }
        // A null track equals only another null track.
        if (this.track == null) {
            if (other.track != null) {
                return false;
            }
        } else if (!this.track.equals(other.track)) {
            return false;
        }
        return true;
    }

    /**
     * small helper method to unwrap the Array of TrackEventWrapper instances directly to an Array of AbstractTracks
     *
     * @param trackEventWrappers
     * @param onlyRemovable
     * @return an array of Tracks
     */
    public final static AbstractTrack[] getTracksOnly(TrackEventWrapper[] trackEventWrappers, boolean onlyRemovable) {

        List<AbstractTrack> tracks = new ArrayList<>();
        // A null array or null element throws NullPointerException; an empty array gives an empty
        // result.
        for (int i = 0; i < trackEventWrappers.length; i++) {

            AbstractTrack track = trackEventWrappers[i].getTrack();

            if (onlyRemovable) {

                // With onlyRemovable, a null track throws here; without it, the null goes into the
                // result.
                if (!track.isRemovable()) {

                    continue;
                }
            }

            tracks.add(track);
        }
        return tracks.toArray(new AbstractTrack[tracks.size()]);
    }

    /**
     * @param trackEventWrappers
     * @return the first position found
     */
    public final static int getfirstPosition(TrackEventWrapper[] trackEventWrappers) {


        // Only getBefore is read. Befores 4, 2, 7 give 2; an empty array returns
        // Integer.MAX_VALUE.
        int i = Integer.MAX_VALUE;
        for (TrackEventWrapper wrapper : trackEventWrappers) {

            i = Math.min(i, wrapper.getBefore());
        }

        return i;
    }

    /**
     * small helpers which merges both sets of TrackEventWrapperInstances
     *
     * @param first  the first set
     * @param second the second set
     */
    public final static TrackEventWrapper[] merge(TrackEventWrapper[] first, TrackEventWrapper[] second) {

        List<TrackEventWrapper> result = new ArrayList<>();
        // A null array on either side counts as empty, so two nulls give an empty array.
        if (first != null) {

            for (TrackEventWrapper wrapperFirst : first) {

                result.add(wrapperFirst);
            }
        }

        if (second != null) {

            for (TrackEventWrapper wrapperSecond : second) {

                // contains uses equals, so entries of second already in the result are dropped.
                // Duplicates inside first are kept. Result order is first, then the new entries of
                // second.
                if (!result.contains(wrapperSecond)) {

                    result.add(wrapperSecond);
                }
            }
        }

        return result.toArray(new TrackEventWrapper[result.size()]);
    }

}
