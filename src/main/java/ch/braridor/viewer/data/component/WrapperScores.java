package ch.braridor.viewer.data.component;

import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A class used to contain multiple WrapperScore elements, usefull for the lazy retrieval of
 * elements WITHOUT sorting them, it has to pay attention
 */
public class WrapperScores implements Iterable<WrapperScore>, ISplittable {

  /**
   * Fields for this class
   */
  // the array of elements
  private final List<WrapperScore> elements;

  /**
   * Global from and to of these elements
   */
  private int from;
  private int to;

  /**
   * Constructor for the WrapperScorePrimitiveDataUnit
   */
  public WrapperScores() {
    // The sentinels let the first add set both bounds; an empty wrapper reports from greater than
    // to.
    from = Integer.MAX_VALUE;
    to = Integer.MIN_VALUE;
    elements = new ArrayList<WrapperScore>();
  }

  /**
   * Another simpler constructor for the wrapper intended as a read-only object
   * @param dataUnit
   */
  public WrapperScores(ScorePrimitiveDataUnit dataUnit) {
    this();
    for (int i = 0; i < dataUnit.getNbrElements(); i++) {
      // Elements keep the data unit's order; nothing is sorted here.
      add(dataUnit.getFrom(i), dataUnit.getTo(i), dataUnit.getScore(i));
    }
  }

  @Override
  public String toString() {

    StringBuilder result = new StringBuilder("Wrapper from " + getFrom() + " to " + getTo());
    for (WrapperScore score : this) {
      result.append("\t").append(score.toString()).append("\n");
    }
    return result.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((elements == null) ? 0 : elements.hashCode());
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
    WrapperScores other = (WrapperScores) obj;
    if (elements == null) {
      if (other.elements != null)
        return false;
    } else if (!elements.equals(other.elements))
      return false;
    return true;
  }

  @Override
  public Iterator<WrapperScore> iterator() {
    return elements.iterator();
  }

  @Override
  public ISplittable getSubset(int from, int to) {
    // Returns null, not an empty wrapper, when no element starts in [from, to). Elements starting
    // before from are not included, even if they reach into the range.
    WrapperScores result = null;
    int nbrElements = getNbrElements();
    for (int i = 0; i < nbrElements; i++) {
      int tempFrom = getFrom(i);
      // the subset is found, can now start going until the end of the subset
      // OPTIMIZATION: this really supposes that the data is sorted
      if (tempFrom >= from) {
        if (tempFrom < to) {
          result = new WrapperScores();
          do {
            result.add(getElementAt(i));
            i++;
          } while (i < nbrElements && getElementAt(i).getFrom() < to);
        } else {
          return result;
        }
      }
    }
    return result;
  }

  @Override
  public int getNbrElements() {
    return elements.size();
  }

  public void addAll(WrapperScores scores) {
    for (WrapperScore score : scores) {
      add(score);
    }
  }

  /**
   * Add all the scores in the raw array to the wrapper
   * @param scores a non null float array for the scores
   * @param offset the zero offset where to start storing the scores given in parameter (just added
   *        to the internal offset)
   */
  public void addAll(float[] scores, int offset) {
    // cache for various parameters
    float score = 0;
    int previousStart = 0;
    // The array must not be empty. Runs of equal scores become one element each and zero runs are
    // skipped; e.g. offset 10 and [0,2,2,0,3] give (11,13,2) and (14,15,3).
    float previousScore = scores[0];
    int from = 0;
    int to = 0;
    int max = scores.length;
    for (int i = 0; i < max; i++) {
      score = scores[i];
      // we need to create a new element that we are going to reflect to
      if (Float.compare(score, previousScore) != 0) {
        // Float.compare sets -0.0 apart from 0, so a run of -0.0 is stored, and it treats NaN as
        // equal to NaN, so NaN runs merge.
        if (Float.compare(previousScore, 0) != 0) {
          from = offset + previousStart;
          to = offset + i;
          add(from, to, previousScore);
        }
        previousScore = score;
        previousStart = i;
      }
    }
    // add the last run of equal scores
    if (Float.compare(previousScore, 0) != 0) {
      add(offset + previousStart, offset + max, previousScore);
    }
  }


  /**
   * Add a new score to the wrapper
   * @param score the score to add
   */
  public void add(WrapperScore score) {
    elements.add(score);
    // The global bounds only ever widen; they are not recomputed after sort or on removal.
    from = Math.min(from, score.getFrom());
    to = Math.max(to, score.getTo());
  }

  /**
   * Add a new score to the wrapper
   * @param from the bp start of the score
   * @param to the bp stop of the score
   * @param score the value of the score
   */
  public void add(int from, int to, float score) {
    add(new WrapperScore(from, to, score));
  }

  /**
   * Sort the scores based on the elements.from values
   */
  public void sort() {
    // getSubset reads elements in list order, so sort before calling it on data added out of
    // order.
    Collections.sort(elements);
  }

  /**
   * Method used to retrieve the next element corresponding to the rules of the arguments, BUT it
   * return only on index (and not a range)
   * @param startAtIndex the index to start
   * @param positive whether or not we have positive or negative value
   * @return the next matching score element, or null if there is none
   */
  public WrapperScore getNextElement(int startAtIndex, boolean positive) {
    for (int i = startAtIndex; i < elements.size(); i++) {
      WrapperScore score = elements.get(i);
      if (score != null) {
        // Null entries are skipped, and zero scores match neither sign.
        if (positive && score.getScore() > 0) {
          return score;
        } else if (!positive && score.getScore() < 0) {
          return score;
        }
      }
    }
    return null;
  }


  /**
   * Retrieve all scores from the wrapper between the two values, possibly dismissing partials chunk
   * @param from from bp
   * @param to to bp
   * @param canSplit is the element allowed to be split
   * @return the scores wrapper within the given range or an empty wrapper
   */
  public WrapperScores getBetween(int from, int to, boolean canSplit) {
    WrapperScores result = new WrapperScores();
    int scoreFrom = 0;
    int scoreTo = 0;
    for (WrapperScore score : elements) {
      scoreFrom = score.getFrom();
      scoreTo = score.getTo();
      if (scoreFrom >= from && scoreTo <= to) {
        // New score objects are built, so the result does not share elements with this wrapper.
        result.add(new WrapperScore(scoreFrom, scoreTo, score.getScore()));
      } else {
        // use the splitting to look up
        if (canSplit) {
          // Partial elements are clipped to the range; e.g. [5,15) with getBetween(10,20,true)
          // gives [10,15) with the same score.
          if (scoreFrom < to && scoreTo > from) {
            // in that case, clip the element to the range
            scoreFrom = Math.max(from, score.getFrom());
            scoreTo = Math.min(to, score.getTo());
            result.add(new WrapperScore(scoreFrom, scoreTo, score.getScore()));
          }
        }
      }
    }
    return result;
  }

  /**
   * Get the elements back as main static class (e.g. when serializing)
   * @return a non null ScorePrimitiveDataUnit containing the values of the elements
   */
  public ScorePrimitiveDataUnit toDataUnit() {
    int nbrElements = getNbrElements();
    ScorePrimitiveDataUnit result = new ScorePrimitiveDataUnit(nbrElements);
    for (int i = 0; i < nbrElements; i++) {
      result.addData(getFrom(i), getTo(i), getScore(i));
    }
    return result;
  }

  public WrapperScores toWrapper() {
    // Returns this same instance, not a copy.
    return this;
  }


  /**
   * Get one element at a particular index of this wrapper
   * @param index the index in the derived array
   * @return the corresponding score element
   */
  public WrapperScore getElementAt(int index) {
    return elements.get(index);
  }

  @Override
  public int getFrom(int at) {
    return elements.get(at).getFrom();
  }

  @Override
  public int getTo(int at) {
    return elements.get(at).getTo();
  }

  /**
   * Getter for the score at the given index
   * @param at the at to get
   * @return the score in the wrapper score
   */
  public float getScore(int at) {
    return elements.get(at).getScore();
  }

  @Override
  public int getFrom() {
    return from;
  }

  @Override
  public int getTo() {
    return to;
  }

}
