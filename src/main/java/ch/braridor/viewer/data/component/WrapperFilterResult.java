package ch.braridor.viewer.data.component;

import ch.braridor.viewer.gui.tracks.IFilterable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class used for retrieving feature when giving filter
 * @see IFilterable
 * @see WrapperFilter
 *
 */
public class WrapperFilterResult {

  /**
   * Fields for this class
   */
  private final Map<IFilterable, Locations> results = new HashMap<>();
  /**
   * Field helping to steer the limit of results to return
   */
  private final int limit;
  // filling status
  private int fillingStatus;
  // is the hard of thumb limit reached
  private boolean limitReached;

  /**
   * Simple constructor
   * @param limit the maximum number of locations to hold
   */
  public WrapperFilterResult(int limit) {
    // The limit counts locations over all tracks together, not per track.
    this.limit = limit;
  }

  /**
   * Getter for the internal structure
   * @return the wrapper locations
   */
  public Map<IFilterable, Locations> getResults() {
    return results;
  }

  /**
   * Add a set of locations to this one
   * @param results the results to add to this one
   * @return if the limit was not reached
   */
  public boolean addResults(WrapperFilterResult results) {
    return addResults(results.getResults());
  }

  /**
   * Add a set of locations to this one
   * @param results the results to add to this one
   * @return if the limit was not reached
   */
  public boolean addResults(Map<IFilterable, Locations> results) {
    for (IFilterable track : results.keySet()) {
      Locations locations = results.get(track);
      // Stops at the first track that hits the limit; which tracks were added before it depends on
      // HashMap iteration order.
      if (!addLocations(track, locations)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Add new locations to fill this filterable result
   * @param track the track to add locations to
   * @param locations the locations to add
   * @return false if the limit was reached during this process
   */
  public boolean addLocations(IFilterable track, Locations locations) {
    Locations temp = results.get(track);
    // The track entry is created before the limit check, so a track can end up mapped to an empty
    // Locations.
    if (temp == null) {
      temp = new Locations();
      results.put(track, temp);
    }
    for (Location location : locations) {
      // Checked before adding, so at most limit locations are kept; e.g. limit 2 and three
      // locations stores two, sets limitReached and returns false.
      if (fillingStatus >= limit) {
        limitReached = true;
        return false;
      }
      temp.add(location);
      fillingStatus++;
    }
    return true;
  }

  /**
   * Getter for all tracks
   * @return all filterable in the results
   */
  public Collection<IFilterable> getTracks() {
    // This is the live key view of the map, not a copy.
    return results.keySet();
  }

  /**
   * Method to get the locations of a particular track
   * @param track the track to get the results for
   * @return the locations
   */
  public Locations getLocationsFor(IFilterable track) {
    return results.get(track);
  }


  /**
   * @return the limitReached
   */
  public boolean isLimitReached() {
    return limitReached;
  }

  /**
   * @param limitReached the limitReached to set
   */
  public void setLimitReached(boolean limitReached) {
    this.limitReached = limitReached;
  }

  /**
   * @return the fillingStatus
   */
  public int getFillingStatus() {
    return fillingStatus;
  }


}
