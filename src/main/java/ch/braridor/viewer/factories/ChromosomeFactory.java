package ch.braridor.viewer.factories;

import ch.braridor.viewer.control.SpeciesSelectionEvent;
import ch.braridor.viewer.control.SpeciesSelectionListener;
import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.component.chromosome.AbstractChromosomes;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.data.component.species.AbstractSpecies;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * @description Wrapper for chromosome data.
 *
 */
public final class ChromosomeFactory implements SpeciesSelectionListener, Iterable<String> {

    private AbstractChromosomes chromosomes;

    /**
     * Public default constructor.
     */
    public ChromosomeFactory() {
		// The data is made non-null before registering, so a selection event arriving right after
		// registration finds usable data.
		reset();
		SpeciesSelectionObserver.getObserver().addSpeciesSelectionListener(this);
    }

    /**
     * Getting an iterator on the chromosomes IDs.
     *
     * @return An iterator on chromosomes IDs.
     */
    public Iterator<String> iterator() {
		// Iterates over the data of whichever species is selected when this is called.
		return chromosomes.getChromosomesIDs().iterator();
    }

    /**
     * Get all the chromosomes.
     *
     * @return A map containing all the chromosomes, null if no chromosome data.
     */
    public final Map<String, Chromosome> getChromosomes() {
		// The data can only be null if the selected species supplied no chromosome object. This
		// check and the one in getFirstChromosomeID guard that case.
		if (getChromosomesData() != null) {
	    	return getChromosomesData().getChromosomes();
		}
		return null;
    }

    /**
     * Get a chromosome.
     *
     * @param id
     *            Id of the chromosome to get.
     * @return The demanded chromosome.
     */
    public final Chromosome getChromosome(final String id) {
		// This and the other plain delegates assume the data object is present and throw
		// NullPointerException otherwise.
		return getChromosomesData().getChromosome(id);
    }

    /**
     * Getting a sorted list of the chromosome IDs.
     *
     * @return Sorted list of the chromosome IDs.
     */
    public List<String> getSortedChromosomeIDs() {
        return getChromosomesData().getSortedChromosomeIDs();
    }

    /**
     * Getting a sorted map of the chromosomes.
     *
     * @return Sorted map of the chromosomes : key = ID / value = chromosome
     *         object
     */
    public Map<String, Chromosome> getSortedChromosomeMap() {
        return getChromosomesData().getSortedChromosomeMap();
    }

    /**
     * Test if a String is a chromosome ID.
     *
     * @param tempID
     *            ID to test.
     * @return False if the ID is not found in the ID list, else true.
     */
    public final boolean isAChromosome(final String tempID) {
		return getChromosomesData().isAChromosome(tempID);
    }

    /**
     * Get the chromosome ID set.
     *
     * @return The chromosome ID set.
     */
    public final Set<String> getChromosomesIDs() {
		return getChromosomesData().getChromosomesIDs();
    }

    /**
     * Get the chromosome IDs array.
     *
     * @return The chromosome IDs array.
     */
    public final String getChromosomesIDsArray() {
		return getChromosomesData().getChromosomesIDsArray();
    }

    /**
     * Get the first chromosome ID.
     *
     * @return Returns the first chromosome ID or null if no chromosome data.
     */
    public final String getFirstChromosomeID() {
		String result = null;
		if (getChromosomesData() != null) {
			result = getChromosomesData().getFirstChromosomeID();
		}
			return result;
    }

    /**
     * Getting the genome length.
     *
     * @return genomeLength the genome length
     */
    public final long getGenomeLength() {
		return getChromosomesData().getGenomeLength();
    }

    /**
     * Get the longest chromosome size.
     *
     * @return The longest chromosome size.
     */
    public final long getLongestChromosomes() {
		return getChromosomesData().getLongestChromosomes();
    }

    /**
     * Check if the chromosomes data are empty.
     *
     * @return Returns true if there are no chromosomes, false otherwise.
     */
    public boolean isEmpty() {
		// Relies on getChromosomes, so it needs a data object and a non-null map.
		return getChromosomes().isEmpty();
    }

    /**
     * Setting the hashChromosomes hashtable.
     *
     * @param hashChromosomes
     *            the hashtable indexing chromosomes
     */
    public void setHashChromosomes(final Map<String, Chromosome> hashChromosomes) {
    	getChromosomesData().setHashChromosomes(hashChromosomes);
    }

    /**
     * Getting the chromosome data.
     */
    private AbstractChromosomes getChromosomesData() {
        return chromosomes;
    }

    /**
     * Setting the chromosome data.
     */
    private void setChromosomesData(final AbstractChromosomes chromosomes) {
        this.chromosomes = chromosomes;
    }

    /**
     * Setting a new species.
     *
     * @param event
     *            A species selection event.
     */
    public void speciesSelected(final SpeciesSelectionEvent event) {
        // A null species clears the data to an empty set instead of keeping the previous species'
        // chromosomes.
        AbstractSpecies species = event.getSpecies();
        if (species != null) {
            setChromosomesData(species.getChromosomes());
        } else {
            reset();
        }
    }

    /**
     * Resetting to empty chromosome data, making abstract
     * {@link AbstractChromosomes} instantiable through the factory.
     */
    private void reset() {
    	// An anonymous subclass with an empty body is the only way to instantiate the abstract
    	// type here.
    	chromosomes = new AbstractChromosomes() {};
    }

}
