/*
 * Keeps every track in insertion order with its group ID and, for each of its views, the panel it
 * is attached to and its location; groups are kept by ID and hold a min and max value. A track
 * enters through addView in the special "noGroup", which always remains; associate moves it to
 * another group, creating that group on demand and dropping the old one once empty, and
 * removeTrack drops the group of its last member. Lookups by track return null for unknown tracks,
 * while getViewsFor and the per-view lookups expect the track, and the view, to have been added.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.enums.EnumTrackLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackGroups implements Iterable<AbstractTrack> {

    /**
     * The LinkedHashMap keeps tracks in insertion order for iteration and
     * getInsertionOrderedTracks; groups use a plain HashMap, so their order is unspecified.
     */
    private final HashMap<AbstractTrack, TrackMetaData> tracks;
    private final HashMap<String, Group> groups;

    public TrackGroups() {
        tracks = new LinkedHashMap<>();
        groups = new HashMap<>();
        // we add one special "group" called noGroup.
        groups.put("noGroup", new Group());
    }
    
    @Override
    public Iterator<AbstractTrack> iterator() {
        return tracks.keySet().iterator();
    }
    
    public void addView(AbstractTrack track, ITrackView view, PanelChromosomeAndTracks.PanelTracksAndLeft attachedTo, EnumTrackLocation trackLocation) {
        // The first call for a track creates its metadata in noGroup; adding the same view again
        // replaces its panel and location.
        if (tracks.get(track) == null) {
            tracks.put(track, new TrackMetaData("noGroup"));
        }
        tracks.get(track).addView(view, attachedTo, trackLocation);
    }
    
    public Collection<ITrackView> getViewsFor(AbstractTrack track) {
        return tracks.get(track).getViews();
    }

    public void removeTrack(AbstractTrack track) {
        String groupID = getGroupIDFor(track);
        // The group is counted before the track is removed, so a size of 1 means this track was
        // its last member.
        if (getTracksFor(groupID).size() <= 1) {
            removeGroup(groupID);
        }
        tracks.remove(track);
    }

    private void removeGroup(String groupID) {
        // here we make sure not to remove the special "noGroup".
        if (! "noGroup".equals(groupID)) {
            groups.remove(groupID);
        }
    }
    
    /**
     * Throws IllegalArgumentException for a track never added. The old group ID is read before the
     * change so it can be dropped once empty, e.g. if A is alone in g1, associate(A, "g2") creates
     * g2 and removes g1; associating with the current group removes nothing.
     */
    public void associate(AbstractTrack track, String groupID) {        
        if (! tracks.containsKey(track)) {
            throw new IllegalArgumentException ("Error, track "
                + track.toString() + " does not exist in group collection");
        }
        Group group = groups.get(groupID);
        if (group == null) {
            group = new Group();
            groups.put(groupID, group);
        }
        String oldGroupID = getGroupIDFor(track);
        tracks.get(track).setGroupID(groupID);
        if (getTracksFor(oldGroupID).isEmpty()) {
            removeGroup(oldGroupID);
        }
    }
    
    /**
     * Both iterators run directly over the map, so removing through them changes the stored
     * groups.
     */
    public Iterator<Group> getGroups() {
        return groups.values().iterator();
    }
    
    public Group getGroup(String groupID) {
        return groups.get(groupID);
    }
    
    public Iterator<String> getGroupIDs() {        
        return groups.keySet().iterator();
    }
    
    /**
     * Returns null for an unknown track, since its group ID is then null.
     */
    public Group getGroupFor(AbstractTrack track) {        
        return groups.get(getGroupIDFor(track));        
    }
    
    public String getGroupIDFor(AbstractTrack track) {
        if (tracks.containsKey(track)) {
            return tracks.get(track).getGroupID();
        }
        return null;
    }
    
    /**
     * Returns a copy, so changing the list leaves the stored tracks unchanged.
     */
    public List<AbstractTrack> getInsertionOrderedTracks() {
        List<AbstractTrack> result = new ArrayList<>();
        result.addAll(tracks.keySet());
        return result;
    }
    
    /**
     * Scans all tracks in insertion order and keeps those whose group ID equals groupID; the local
     * list hides the field of the same name.
     */
    public List<AbstractTrack> getTracksFor(String groupID) {
        List<AbstractTrack> tracks = new ArrayList<>();
        for (AbstractTrack track : this) {
            if (getGroupIDFor(track).equals(groupID)) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    public List<AbstractTrack> getGroupableTracks() {
        List<AbstractTrack> tracks = new ArrayList<>();
        for (AbstractTrack track : this) {
            if (track.isGroupable()) {
                tracks.add(track);
            }
        }
        return tracks;
    }
    
    public PanelChromosomeAndTracks.PanelTracksAndLeft getPanelFor(AbstractTrack track, ITrackView view) {
        TrackMetaData metaData;
        PanelChromosomeAndTracks.PanelTracksAndLeft result = null;
        
        metaData = this.tracks.get(track);
        if (metaData != null) {
            result = metaData.getAttachedTo(view);
        }
        return result;
    }
    
    public EnumTrackLocation getLocationFor(AbstractTrack track, ITrackView view) {
        TrackMetaData metaData;
        EnumTrackLocation trackLocation = null;
        
        metaData = this.tracks.get(track);
        if (metaData != null) {
            trackLocation = metaData.getTrackLocation(view);
        }
        return trackLocation;
    }
    
    /**
     * Counts the same tracks that getGroupableTracks returns, without building a list.
     */
    public int getNbrGroupableTracks() {
        int result = 0;
        for (AbstractTrack track : this) {
            if (track.isGroupable()) {
                result ++;
            }
        }
        return result;
    }
            
    public int getNumberTracks() {
        return tracks.size();
    }

    public int getNumberGroups() {
        return groups.size();
    }

    /**
     * Min and max stay 0 until set.
     */
    public class Group {
        private float minValue;
        private float maxValue;
    
        @Override
        public String toString() {
            return "values : " + minValue + " " + maxValue;
        }

        public float getMinValue() {
            return minValue;
        }

        public void setMinValue(float minValue) {
            this.minValue = minValue;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }        
    }
    
    /**
     * Holds a track's group ID and maps each view to the panel and location it is attached to;
     * getViews returns the map's live key set, and getAttachedTo and getTrackLocation expect the
     * view to be in the map.
     */
    private class TrackMetaData implements Iterable<ITrackView>{
        
        private String groupID;
        private final Map<ITrackView, Wrapper> attachedTo;
        
        private TrackMetaData(String groupID) {
            this.groupID = groupID;
            this.attachedTo = new HashMap<>();
        }

        private Collection<ITrackView> getViews() {
            return this.attachedTo.keySet();
        }
        
        @Override
        public Iterator<ITrackView> iterator() {
            return this.attachedTo.keySet().iterator();
        }

        private void addView(ITrackView view, PanelChromosomeAndTracks.PanelTracksAndLeft attachedTo, EnumTrackLocation trackLocation) {
            this.attachedTo.put(view, new Wrapper(attachedTo, trackLocation));
        }
        
        private String getGroupID() {
            return groupID;
        }

        private void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        private PanelChromosomeAndTracks.PanelTracksAndLeft getAttachedTo(ITrackView view) {
            return this.attachedTo.get(view).getPanelTracksAndLeft();
        }
        
        
        private EnumTrackLocation getTrackLocation(ITrackView view) {
            return this.attachedTo.get(view).getTrackLocation();
        }
    }

    /**
     * Pairs the panel and location recorded for one view of a track.
     */
    private class Wrapper {        
        private final PanelChromosomeAndTracks.PanelTracksAndLeft panelTracksAndLeft;
        private final EnumTrackLocation trackLocation;        

        private Wrapper(PanelChromosomeAndTracks.PanelTracksAndLeft panelTracksAndLeft, EnumTrackLocation trackLocation) {
            this.panelTracksAndLeft = panelTracksAndLeft;
            this.trackLocation = trackLocation;
        }

        private PanelChromosomeAndTracks.PanelTracksAndLeft getPanelTracksAndLeft() {
            return panelTracksAndLeft;
        }

        public EnumTrackLocation getTrackLocation() {
            return trackLocation;
        }        
    }
}
