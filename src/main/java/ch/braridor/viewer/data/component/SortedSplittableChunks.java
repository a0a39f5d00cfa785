package ch.braridor.viewer.data.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class representing multiple positive chunks without first checking otherwise (i.e. will add
 * ;)) Note that the sortable chunks are supposed to be sorted by their from attribute. Subsequently,
 * the lowest from attribute is the chunk at the first position of the list
 */
public class SortedSplittableChunks implements Comparable<SortedSplittableChunks>, Iterable<Chunk> {

  /**
   * List of chunks, should be sorted
   */
  private final List<Chunk> chunks;

  /**
   * Basic constructor that set an empty arraylist for the chunks
   */
  public SortedSplittableChunks() {
    // An empty list makes getLowestFrom and getBiggestTo return -1 until a chunk is added.
    chunks = new ArrayList<>();
  }

  /**
   * Constructor that sets the chunks as the value of the parameter Note that the value is not
   * sorted and the update is done by reference
   * @param chunks the chunks to set
   */
  public SortedSplittableChunks(List<Chunk> chunks) {
    // The list is kept by reference and not sorted here, so it must already be ordered by from.
    // getLowestFrom, getBiggestTo and merge read that order, and later changes to the caller's
    // list show up here.
    this.chunks = chunks;
  }

  /**
   * Constructor that starts with a single chunk from/to
   */
  public SortedSplittableChunks(int from, int to, boolean doMerge) {
    this();
    // On the empty list this stores the single chunk [from, to); when from equals to nothing is
    // stored.
    this.add(from, to, doMerge);
  }


  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(chunks.size() + " chunks :");
    for (Chunk chunk : chunks) {
      result.append("\n\t").append(chunk.getFrom()).append(" ").append(chunk.getTo());
    }
    return result.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((chunks == null) ? 0 : chunks.hashCode());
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
    SortedSplittableChunks other = (SortedSplittableChunks) obj;
    if (chunks == null) {
      if (other.chunks != null)
        return false;
    } else if (!chunks.equals(other.chunks))
      return false;
    return true;
  }

  @Override
  public Iterator<Chunk> iterator() {
    return chunks.iterator();
  }

  /**
   * Method helping to add chunk without issuing the split.
   *
   * This method is not very efficient and should not be used when building an complex object of if
   * efficiency is needed.
   * The chunks are sorted afterwards.
   * @param from start of the chunk
   * @param to end of the chunk
   * @return the list of DNA chunks that were actually missing
   */
  public List<Chunk> add(int from, int to, boolean doMerge) {
    // The returned chunks are copies because the stored ones can later be stretched in place by
    // merge.
    List<Chunk> copyMissing = new ArrayList<Chunk>();
    // Only a single stored chunk covering the whole range counts as present here; a range spread
    // over several adjacent chunks goes through the diff, which then finds nothing missing.
    if (!contains(from, to)) {
      // compute, which bases are present in the query
      PrimitiveChunk primitive = toPrimitiveChunk(from, to);
      // With the query marking the whole range, the positions that differ are exactly those not
      // yet stored; e.g. stored [0,10) and add(5,15) gives [10,15).
      PrimitiveChunk query = new PrimitiveChunk(to - from, from, true);
      PrimitiveChunk missingPrimitive = diff(primitive, query);
      List<Chunk> missingChunks = toSortableChunk(missingPrimitive);
      for (Chunk chunk : missingChunks) {
        copyMissing.add(new Chunk(chunk.getFrom(), chunk.getTo()));
      }

      chunks.addAll(missingChunks);
      // Appending breaks the from order, so sort before anything reads the first or last chunk.
      Collections.sort(chunks);

      if (doMerge) {
        this.merge();
      }

      return copyMissing;
    }

    return copyMissing;
  }

  /**
   * Method used to remove a part of the chunks in the chunk given in parameter
   * @param from
   * @param to
   */
  public void remove(int from, int to) {
    List<Chunk> newChunks = new ArrayList<>();
    for (Chunk chunk : this) {

      // Chunks lying wholly inside the removed range are dropped.
      if (chunk.contained(from, to) || chunk.equals(new Chunk(from, to))) {
        continue;
      }

      // Removing from the middle of one chunk leaves two pieces.
      if (chunk.contains(from, to)) {
        newChunks.addAll(chunk.split(from, to));
      }

      else if (chunk.overlaps(from, to)) {
        // shrink changes the stored chunk object itself before it is kept.
        chunk.shrink(from, to);
        newChunks.add(chunk);
      }

      else {
        newChunks.add(chunk);
      }

    }
    // sort, clear, set and merge
    Collections.sort(newChunks);
    // Clearing and refilling keeps the same list object, so a list handed to the constructor sees
    // the result.
    chunks.clear();
    chunks.addAll(newChunks);
    // Unlike add, remove always merges.
    merge();
  }

  /**
   * Compute the missing elements within the two arrays of sortable chunks. NOT TO BE USED FOR REAL
   * LIFE DATA!!
   * @param otherChunks the other sortable chunks
   * @return the list containing only the missing chunks
   */
  @Deprecated
  public List<Chunk> diffPrimitive(SortedSplittableChunks otherChunks) {
    // The window spans both sets; an empty set contributes -1 to it.
    int from = Math.min(getLowestFrom(), otherChunks.getLowestFrom());
    int to = Math.max(getBiggestTo(), otherChunks.getBiggestTo());
    /*
     * Transform both into primitive chunks
     */
    PrimitiveChunk thisPrimitive = toPrimitiveChunk(from, to);
    PrimitiveChunk otherPrimitive = otherChunks.toPrimitiveChunk(from, to);
    /*
     * Call the static method to compute the primitive chunk
     */
    PrimitiveChunk difference = diff(thisPrimitive, otherPrimitive);
    /*
     * Reinterpret the new chunk and return it
     */
    return toSortableChunk(difference);
  }

  /**
   * Compute the difference between two sorted sortable chunks
   * @param otherChunks the other one
   * @return the chunks that should be added to the other one to get a "complete" one
   */
  public List<Chunk> diffFixedSize(SortedSplittableChunks otherChunks) {
    // Chunks are matched whole through equals, with no overlap logic; the result lists this side's
    // unmatched chunks first, then the other's.
    List<Chunk> missing = new ArrayList<>();
    for (Chunk chunk : this) {
      if (!otherChunks.getChunks().contains(chunk)) {
        missing.add(chunk);
      }
    }
    for (Chunk chunk : otherChunks) {
      if (!this.chunks.contains(chunk)) {
        missing.add(chunk);
      }
    }
    return missing;
  }

  /**
   * Check if the interval given in parameter is overlaping with this chunk
   * @param from the lowest from
   * @param to the biggest to
   * @return true if something is overlaping
   */
  public boolean overlaps(int from, int to) {
    for (Chunk chunk : this) {
      if (chunk.overlaps(from, to)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check if the sorted sortable chunks contains all elements given in parameter
   * @param from the lowest from
   * @param to the biggest to
   * @return true if it is completely contained
   */
  public boolean contains(int from, int to) {
    for (Chunk chunk : this) {
      // True only when one single chunk holds the whole range.
      if (chunk.contains(from, to)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get the lowest value for the from attribute
   * @return the lowest from
   */
  public int getLowestFrom() {
    int result = -1;
    if (chunks != null && chunks.size() > 0) {
      // The first chunk holds the lowest from only while the list is sorted.
      result = getChunks().get(0).getFrom();
    }
    return result;
  }

  /**
   * Get the biggest value for the to attribute
   * @return the biggest to
   */
  public int getBiggestTo() {
    int result = -1;
    if (chunks != null && chunks.size() > 0) {
      // This is the to of the chunk with the highest from, which is the biggest to only if no
      // earlier chunk reaches further.
      result = getChunks().get(getChunks().size() - 1).getTo();
    }
    return result;
  }

  /**
   * Method that will merge equal co-ordinates chunks after add
   *
   * Note: This piece of code is not the most performing one:
   * It is suboptimal
   * It handle full list instead of matching iterators on pairs of integers
   */
  private void merge() {
    // Only touching neighbours are joined, e.g. [0,5) and [5,9) become [0,9); overlapping ones
    // such as [0,5) and [3,8) stay separate.
    if (chunks == null || chunks.size() <= 1)
      return;
    Chunk previouschunk = null;
    Iterator<Chunk> iterator = chunks.iterator();
    previouschunk = iterator.next();
    while (iterator.hasNext()) {
      Chunk chunk = iterator.next();
      if (chunk.getFrom() == previouschunk.getTo()) {
        // The previous chunk is stretched in place, so any other list holding it sees the new to.
        previouschunk.setTo(chunk.getTo());
        iterator.remove();
      } else {
        previouschunk = chunk;
      }
    }
  }

  @Override
  public int compareTo(SortedSplittableChunks o) {
    if (o == null) {
      return 1;
    } else if (this == o) {
      return 0;
    }
    // Only the lowest from is compared, so two sets that are not equal can still compare as 0.
    int from = getLowestFrom();
    int fromOther = o.getLowestFrom();
    if (from > fromOther) {
      return 1;
    } else if (from < fromOther) {
      return -1;
    } else {
      return 0;
    }
  }


  /**
   * Getter for the chunks
   * @return the chunks
   */
  public List<Chunk> getChunks() {
    return chunks;
  }

  /**
   * Get all interesting chunks between from and to
   * @param from the lower from of our interval
   * @param to the higher to of our interval
   * @return and array list containing all interesting chunks
   */
  private List<Chunk> getChunks(int from, int to) {
    List<Chunk> result = new ArrayList<>();
    for (Chunk chunk : chunks) {
      // Half-open overlap test: a chunk ending exactly at from or starting exactly at to is left
      // out.
      if (chunk.getFrom() < to && chunk.getTo() > from) {
        result.add(chunk);
      }
    }
    return result;
  }

  /**
   * Turn all the chunks into a primitive chunk within the from/to given parameters
   * @param from the from for the offset
   * @param to the to to compute the size of the primitive chunk
   * @return the primitive chunk corresponding to the query
   */
  private PrimitiveChunk toPrimitiveChunk(int from, int to) {
    // initiate the boolean
    PrimitiveChunk result = new PrimitiveChunk(to - from, from);
    boolean[] primitive = result.getChunk();
    // retrieve the list of interesting chunks
    List<Chunk> chunks = getChunks(from, to);

    for (Chunk chunk : chunks) {
      for (int i = chunk.getFrom(); i < chunk.getTo(); i++) {
        // Clipping is needed because a selected chunk may reach past either end of the window.
        if (i >= from && i < to) {
          primitive[i - from] = true;
        }
      }
    }
    return result;
  }

  public int getNumberChunks() {
    return chunks.size();
  }

  /**
   * Turn an array of sorted sortable chunks into a primitive chunk for data compression purpose Note
   * that the arraylist needs to be sorted Else, it will raise an execption
   * @param chunks the sortedchunks to translate
   * @return the interpreted primitive chunk
   */
  public PrimitiveChunk toPrimitiveChunk(List<Chunk> chunks) {
    PrimitiveChunk result = null;

    // for speed reason, we do not try to sort the chunks
    if (!chunks.isEmpty()) {
      // The chunks are assumed sorted; only first from <= last to is checked, and an empty list
      // returns null.
      int from = chunks.get(0).getFrom();
      int to = chunks.get(chunks.size() - 1).getTo();

      if (from > to) {
        throw new IllegalArgumentException("Error, chunks are not sorted");
      } else {
        result = new PrimitiveChunk(to - from, from);
        boolean[] primitive = result.getChunk();

        for (Chunk chunk : chunks) {
          for (int i = chunk.getFrom(); i < chunk.getTo(); i++) {
            // The index stays in bounds only if no chunk reaches beyond the last chunk's to.
            primitive[i - from] = true;
          }
        }
        return result;
      }
    } else {
      return result;
    }
  }

  /*
   * Static methods for operations on Arrays
   */

  /**
   * This method will transform a primitive array in a sorted numeric array
   * @param chunk the primitive chunk
   * @return the sorted chunk
   */
  public static List<Chunk> toSortableChunk(PrimitiveChunk chunk) {
    List<Chunk> chunks = new ArrayList<Chunk>();
    // retrieve the chunk
    boolean[] primitive = chunk.getChunk();
    // Each run of set positions becomes one half-open chunk shifted by the offset; e.g. offset 100
    // and [F,T,T,F,T] give [101,103) and [104,105).
    for (int i = 0; i < primitive.length; i++) {
      // is it a starting point?
      if (primitive[i]) {
        // then go further
        int j = i;
        while (j < primitive.length && primitive[j]) {
          j++;
        }
        chunks.add(new Chunk(i + chunk.getOffset(), j + chunk.getOffset()));
        // Position j is unset or past the end, so skipping it with the loop increment loses
        // nothing.
        i = j;
      }
    }
    return chunks;
  }

  /**
   * Method to compute a difference between two primitive chunks, note that there is still the
   * question if we want the missing or differences information (and the use cases should tell)
   * @param first the first primitive
   * @param second the second primitive
   * @return the missing information of the second primitive as compared to the first one
   */
  public static PrimitiveChunk diff(PrimitiveChunk first, PrimitiveChunk second) {
    // check for sizes, else undefined
    if (first.getChunk().length != second.getChunk().length) {
      throw new IllegalArgumentException("Error, primitive chunks do not have the same size");
    } else {
      int length = first.getChunk().length;
      PrimitiveChunk result = new PrimitiveChunk(length, first.getOffset());
      boolean[] firstChunk = first.getChunk();
      boolean[] secondChunk = second.getChunk();
      boolean[] resultChunk = result.getChunk();

      for (int i = 0; i < length; i++) {
        if (firstChunk[i] != secondChunk[i]) {
          resultChunk[i] = true;
        }
      }
      return result;
    }
  }

}
