package ch.braridor.viewer.data.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class used for the lazy retrieval of DNA data
 * Having a non-sorted, non-merged, complete proxy
 *
 * We need to be really careful with this, when filling a class using the SortableChunks
 * class
 */
public class SplittableChunk {

  /**
   * Fields for this class
   */
  private List<Chunk> chunks;

  /**
   * The basic constructor
   */
  public SplittableChunk() {
    chunks = new ArrayList<>();
  }

  /**
   * The constructor for a specific request of a chunk
   * only used in placeholder
   *
   * @param from from
   * @param to   to
   */
  public SplittableChunk(int from, int to) {
    // This constructor creates the list with a single chunk; the no-argument one leaves it empty.
    chunks = new ArrayList<>();
    chunks.add(new Chunk(from, to));
  }

  /**
   * Method used to remove a part of the chunks in the chunk
   * given in parameter
   *
   * @param from from
   * @param to   to
   */
  public void remove(int from, int to) {
    // Bounds here are inclusive: chunk [10,20] with remove(13,15) leaves [10,12] and [16,20].
    if (from > to) {
      throw new IllegalArgumentException("Wrong argument value in DNA chunk analysis");
    }
    List<Chunk> copy = new ArrayList<>();
    for (Chunk chunk : chunks) {
      int chunkFrom = chunk.getFrom();
      int chunkTo = chunk.getTo();
      // First check if there is an overlapping chunk
      if (to < chunkFrom || from > chunkTo) {
        copy.add(chunk);
      } else {
        // the removed part lies inside the chunk: split it in two
        if (from > chunkFrom && to < chunkTo) {
          Chunk first = new Chunk(chunkFrom, from - 1);
          Chunk second = new Chunk(to + 1, chunkTo);
          copy.add(first);
          copy.add(second);
        }

        // partial overlap at the start
        else if (from <= chunkFrom && to < chunkTo) {
          chunk.setFrom(to + 1);
          chunk.setTo(chunkTo);
          copy.add(chunk);
        }
        // partial overlap at the end
        else if (from > chunkFrom && to >= chunkFrom) {
          chunk.setFrom(chunkFrom);
          chunk.setTo(from - 1);
          copy.add(chunk);
        }
        // otherwise the chunk is completely covered and removed
      }
      chunks = copy;
    }
  }


  /**
   * Get the lowest value for the from attribute
   *
   * @return the lowest from
   */
  public int getLowestFrom() {
    // With no chunks this returns Integer.MAX_VALUE.
    int lowest = Integer.MAX_VALUE;
    for (Chunk chunk : chunks) {
      if (chunk.getFrom() < lowest) {
        lowest = chunk.getFrom();
      }
    }
    return lowest;
  }

  /**
   * Get the biggest value for the to attribute
   *
   * @return the biggest to
   */
  public int getBiggestTo() {
    // With no chunks this returns Integer.MIN_VALUE.
    int biggest = Integer.MIN_VALUE;
    for (Chunk chunk : chunks) {
      if (chunk.getTo() > biggest) {
        biggest = chunk.getTo();
      }
    }
    return biggest;
  }

  /**
   * Getter for the chunks
   *
   * @return the chunks
   */
  public List<Chunk> getChunks() {
    return chunks;
  }

  /**
   * Responsible for sorting the chunks
   *
   * @return A list of sorted chunks
   */
  public List<Chunk> getSortedChunks() {
    // Copies are sorted, so the stored list keeps its order and its chunk objects.
    List<Chunk> sortedChunks = new ArrayList<>();
    for (Chunk chunk : chunks) {
      Chunk sortableChunk = new Chunk(chunk.getFrom(), chunk.getTo());
      sortedChunks.add(sortableChunk);
    }

    Collections.sort(sortedChunks);
    return sortedChunks;
  }

  /**
   * Display the chunks
   */
  public void displayChunks() {
    System.out.println("chunks: ");
    for (Chunk chunk : chunks) {
      System.out.println("" + "chunk: " + chunk.getFrom() + " " + chunk.getTo());

    }
  }


}
