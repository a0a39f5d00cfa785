package ch.braridor.viewer.data.component.chromosome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overall class that represents a set of chromosomes.
 */
public abstract class AbstractChromosomes {

    /**
     * Holds the correspondence chromosomeID<->Chromosome object.
     */
    private Map<String, Chromosome> hashChromosomes = null;

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// CONSTRUCTOR ////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Main constructor for this class.
     */
    public AbstractChromosomes() {
        // Insertion order is the reading order: getSortedChromosomeIDs returns keys in the order
        // addChromosome first saw them.
        hashChromosomes = new LinkedHashMap<String, Chromosome>();
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// PUBLIC CODE */
    // ///////////////////////////////////////////////////////////////////////

    /**
     * @return the chromosomes
     */
    public final Map<String, Chromosome> getChromosomes() {
        return hashChromosomes;
    }

    /**
     * @param idChromosome
     *            the id of the chromosome to search
     * @return the chromosome matching the given ID.
     */
    public final Chromosome getChromosome(final String idChromosome) {
        return hashChromosomes.get(idChromosome);
    }

    /**
     * @return the list of chromosome IDs, in order of how they must be read.
     *         This corresponds just to the id {"1", "2", ...}
     * @see #getSortedChromosomeMap()
     */
    public List<String> getSortedChromosomeIDs() {
        // A copy, so callers may reorder or change it without touching the map.
        final List<String> sortedList = new ArrayList<String>();
        for (Iterator<String> iterator = hashChromosomes.keySet().iterator(); iterator
                .hasNext();) {
            sortedList.add(iterator.next());
        }
        return sortedList;
    }

    /**
     * @return an ordered map ID -> Chromosome, which keys are ordered in order
     *         of how they must be read. (ex: [1,2,3,...],[a,b,...] then [ 1a,
     *         2b, 3c, ...] The Chromosmose instance don't hold any significant
     *         information, they are " vides" shell.
     * @see #getSortedChromosomeIDs()
     */
    public Map<String, Chromosome> getSortedChromosomeMap() {
        // Each entry gets a fresh Chromosome with length 0 and no bands.
        final Map<String, Chromosome> map = new LinkedHashMap<String, Chromosome>();
        for (final String chromID : getSortedChromosomeIDs()) {
            final Chromosome data = new Chromosome();
            map.put(chromID, data);
        }
        return map;
    }

    /**
     * @param tempID
     *            a temporary given id.
     * @return whether this given id corresponds to a Chromosome of this
     *         species.
     */
    public final boolean isAChromosome(final String tempID) {
        return getChromosomesIDs().contains(tempID);
    }

    /**
     * Used to create arrays, like this : {'1','2','X','Y'}
     * 
     * @return the ID of the chromosomes separated by comma
     */
    public final String getChromosomesIDsArray() {
        final StringBuilder chromIDsArray = new StringBuilder();
        for (final String chromID : getChromosomesIDs()) {
            chromIDsArray.append("'" + chromID + "',");
        }
        // Drops the trailing comma: IDs 1, 2 and X give '1','2','X'. With no chromosomes the
        // builder is empty, and delete(-1, 0) throws StringIndexOutOfBoundsException.
        chromIDsArray.delete(chromIDsArray.length() - 1, chromIDsArray.length());
        return chromIDsArray.toString();
    }

    /**
     * @return first chromosome ID in sorted chromosome map
     * @see #getSortedChromosomeMap()
     */
    public final String getFirstChromosomeID() {
        String chromID = null;
        // Stays null when no chromosome has been added.
        if (getSortedChromosomeIDs().size() > 0)
            chromID = getSortedChromosomeIDs().get(0);
        return chromID;
    }

    /**
     * @return the length in bp of the genome that this object correspond to.
     *         Represents the concatanation of all their chromosome.
     */
    public final long getGenomeLength() {
        // Summed in a long because the total can pass Integer.MAX_VALUE (2,147,483,647), even
        // though each chromosome length is an int.
        long length = 0;
        for (final String chromID : getChromosomesIDs()) {
            length += getChromosome(chromID).getLength();
        }
        return length;
    }

    /**
     * @return the length (in bp) of the longest chromosome.
     */
    public final long getLongestChromosomes() {
        // Returns 0 when there are no chromosomes.
        long max = 0;
        for (final String chromID : getChromosomesIDs()) {
            max = Math.max(max, getChromosome(chromID).getLength());
        }
        return max;
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////// GETTER & SETTER */
    // ///////////////////////////////////////////////////////////////////////

    /**
     * @param id
     *            the id of the chromosome to add.
     * @param data
     *            the chromosome to add in this collection.
     */
    public void addChromosome(final String id, final Chromosome data) {
        // A known ID is replaced in place and keeps its position; a new ID goes last.
        getHashChromosomes().put(id, data);
    }

    /**
     * @return the keys of this chromosome Map.
     */
    public final Set<String> getChromosomesIDs() {
        // Live view of the map's keys.
        return getChromosomes().keySet();
    }

    /**
     * @return the hashChromosomes
     */
    public Map<String, Chromosome> getHashChromosomes() {
        return hashChromosomes;
    }

    /**
     * Replaces the chromosome of every already known ID with the one given
     * for that ID.
     * 
     * @param hashChromosomes
     *            the hashChromosomes to set
     */
    public void setHashChromosomes(final Map<String, Chromosome> hashChromosomes) {
        // Only IDs already present are put, so the key set is not structurally changed while it is
        // iterated. IDs absent from the argument get null, and IDs found only in the argument are
        // ignored.
        for (final String key : this.hashChromosomes.keySet()) {
            addChromosome(key, hashChromosomes.get(key));
        }
    }

}
