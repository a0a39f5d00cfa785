package ch.braridor.viewer.data.component.chromosome;

/**
 * Holds some specific knowledge about human chromosomes.
 */
public class HumanChromosomes extends AbstractSexualChromosomes {

    /**
     * Main constructor.
     */
    public HumanChromosomes() {
        // chromosomes 1 to 22, plus X and Y
        super(1, 22, new String[] {"X", "Y"});
    }

}
