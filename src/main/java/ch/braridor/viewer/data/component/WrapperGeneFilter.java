package ch.braridor.viewer.data.component;

import java.util.Set;

/**
 * The filters that we can apply to an annotation track, note that this is a read-only class Note, we
 * then need to be careful in the placeholder that we will display or not all the genes (and how we
 * are doing this
 */
public class WrapperGeneFilter {


  // Fields
  private final int fromPosition;
  private final int toPosition;
  private final int atPosition;

  private final float fromScore;
  private final float toScore;

  private final String chromID;
  private final String biotype;
  private final String geneID;
  private final Set<String> geneIDs;

  /**
   * Simple constructor for the POJO Note that we are using the primitive as the display should be
   * very efficient or empty strings
   * @param fromPosition the from position to display
   * @param toPosition the to position to display
   * @param atPosition the position(chromosome or base pair) to retrieve
   * @param fromScore from this score to display entry
   * @param toScore to this one
   * @param chromID the chromosome to display
   * @param biotype the biotype of the items to display
   * @param geneID the ID of the gene (e.g. HGNC symbol)
   * @param geneIDs the other IDs of the gene
   */
  public WrapperGeneFilter(int fromPosition, int toPosition, int atPosition, float fromScore,
      float toScore, String chromID, String biotype, String geneID, Set<String> geneIDs) {
    // Values are stored as given, with no check that fromPosition <= toPosition or fromScore <=
    // toScore, and null strings are kept as null.
    this.fromPosition = fromPosition;
    this.toPosition = toPosition;
    this.atPosition = atPosition;
    this.fromScore = fromScore;
    this.toScore = toScore;
    this.chromID = chromID;
    this.biotype = biotype;
    this.geneID = geneID;
    // The set is kept by reference, so only the fields are read-only; its contents can still
    // change.
    this.geneIDs = geneIDs;

  }

  /**
   * Getter for the from position
   * @return the from position
   */
  public int getFromPosition() {
    return fromPosition;
  }

  /**
   * Getter for the to position
   * @return the to position
   */

  public int getToPosition() {
    return toPosition;
  }

  /**
   * Getter for the at position
   * @return the at position
   */
  public int getAtPosition() {
    return atPosition;
  }

  /**
   * Getter for the from score to display
   * @return the from score for display
   */
  public float getFromScore() {
    return fromScore;
  }

  /**
   * Getter for the to score to display
   * @return the to score for display
   */
  public float getToScore() {
    return toScore;
  }

  /**
   * Getter for the chrom IDs to display
   * @return the chromosome ID for display
   */
  public String getChromID() {
    return chromID;
  }

  /**
   * Getter for the biotypes to display
   * @return the biotype for display
   */
  public String getBiotype() {
    return biotype;
  }

  /**
   * Getter for the gene IDs to display
   * @return the gene ID for display
   */
  public String getGeneID() {
    return geneID;
  }

  /**
   * Getter for the array of gene IDs
   * @return the array of gene IDs
   */
  public Set<String> getGeneIDs() {
    return geneIDs;
  }

}
