package ch.braridor.viewer.data.component.chromosome;

/**
 * Knows some thing about the chromosomes of mouse species
 */
public class MouseChromosomes extends AbstractSexualChromosomes{

    /**
     * Main constructor.
     */
    public MouseChromosomes() {
        // IDs "1" to "19", then "X" and "Y", for 21 chromosomes.
        super(1, 19, new String[] {"X", "Y"});
    }

}
