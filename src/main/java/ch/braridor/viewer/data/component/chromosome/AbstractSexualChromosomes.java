package ch.braridor.viewer.data.component.chromosome;

/**
 * Regroup some behaviour associated with species which have sexual chromosome.
 */
public abstract class AbstractSexualChromosomes extends AbstractChromosomes {

    /**
     * @param from
     *                 the first normal chromosome.
     * @param to
     *                 the last normal chromosome.
     * @param sexualIDs
     *                 IDs of the species's possible sexual chromosomes.
     */
    public AbstractSexualChromosomes(final int from, final int to, final String[] sexualIDs) {
        super();
        // Bounds are inclusive. Numbered IDs go in before the sexual ones, which fixes the reading
        // order, and each chromosome starts at length 0.
        for (int i = from; i <= to; i++) {
            addChromosome(String.valueOf(i), new Chromosome(0));
        }
        for (String id : sexualIDs) {
            addChromosome(id, new Chromosome(0));
        }
    }
}
