package ch.braridor.viewer.data.component;

import java.util.Set;

/**
 * The class representing the bundle of filters that can be applied to the viewer
 * @see IFilterable
 *
 */
public class WrapperFilter {

  /**
   * Fields for this
   */
  private final Chunk chunk;
  private final float fromScore;
  private final float toScore;
  /**
   * Shall we exclude the score bounds
   */
  private final boolean excludeScore;
  private final Set<String> biotypes;
  private final Set<String> chromIDs;
  private final Set<String> ids;

  /**
   * Limit of elements to retrieve
   */
  private final int limit;

  /**
   * The constructor
   * @param chunk
   * @param fromScore
   * @param toScore
   * @param excludeScore
   * @param chromIDs
   * @param biotypes
   * @param ids
   * @param limit
   */
  public WrapperFilter(Chunk chunk, float fromScore, float toScore, boolean excludeScore,
      Set<String> chromIDs, Set<String> biotypes, Set<String> ids, int limit) {
    super();
    this.chunk = chunk;
    // The sets are stored by reference; changes made by the caller show through the getters.
    this.chromIDs = chromIDs;
    this.biotypes = biotypes;
    this.fromScore = fromScore;
    this.toScore = toScore;
    this.excludeScore = excludeScore;
    this.limit = limit;
    this.ids = ids;
  }

  @Override
  public String toString() {
    return "WrapperFilter [chunk=" + chunk + ", fromScore=" + fromScore + ", toScore=" + toScore
        + ", excludeScore=" + excludeScore + ", biotypes=" + biotypes + ", chromIDs=" + chromIDs
        + ", ids=" + ids + ", limit=" + limit + "]";
  }

  /**
   * Method returning if this filter is a specific filter or not (asking for genes for example, it is
   * specific, while asking for the "whole" genome is not specific at all
   * @return true if not asking for the whole genome
   */
  public boolean isSpecific() {
    // NaN scores mean no score bound. Chunk, chromIDs, excludeScore and limit play no part in this
    // test, so both scores NaN with null or empty biotypes and ids gives false.
    Set<String> ids = getIds();
    Set<String> biotypes = getBiotypes();
    float fromScore = getFromScore();
    float toScore = getToScore();
    // check for each field if it is null
    if ((biotypes != null && !biotypes.isEmpty()) || (ids != null && !ids.isEmpty())
        || !Float.isNaN(fromScore) || !Float.isNaN(toScore)) {
      return true;
    }
    return false;
  }

  /**
   * Getter for the interval to display
   * @return the interval to display
   */
  public Chunk getChunk() {
    return chunk;
  }

  /**
   * Getter for the from score to display
   * @return the from score to display
   */
  public float getFromScore() {
    return fromScore;
  }

  /**
   * Getter for the to score to display
   * @return the to score to display
   */
  public float getToScore() {
    return toScore;
  }

  /**
   * Getter for the set of chromosome IDs to display
   * @return the set of chromosome IDs to display
   */
  public Set<String> getChromIDs() {
    return chromIDs;
  }

  /**
   * Getter for the biotypes
   * @return the biotypes
   */
  public Set<String> getBiotypes() {
    return biotypes;
  }

  /**
   * Getter for the IDs
   * @return the IDs
   */
  public Set<String> getIds() {
    return ids;
  }

  public int getLimit() {
    return limit;
  }

  /**
   * @return the excludeScore
   */
  public boolean isExcludeScore() {
    return excludeScore;
  }



}
