package ch.braridor.viewer.data.remoteaccess.species;

import ch.braridor.viewer.enums.EnumBiomartVersions;

/**
 * All Ensembl & Biomart versions-related parameters for the human specie
 *
 */
public class HumanEnsemblProperties extends AbstractEnsemblProperties {
	public static final String defaultEnsemblPrefix = "homo_sapiens";
	public static final String defaultBiomartPrefix = "hsapiens";


	/**
	 * Constructor to initialize a new object.
	 * It will load the human parameters (versions 37, 52 & 70)
	 */
	public HumanEnsemblProperties() {
		// Each version maps to an assembly version and revision, e.g. v52 gives "36" and "36n".
		// All three share the same two species prefixes.
		addProperties(EnumBiomartVersions.v37.getVersion(), new SpeciesProperties("35", "35j",
				defaultEnsemblPrefix, defaultBiomartPrefix));
		addProperties(EnumBiomartVersions.v52.getVersion(), new SpeciesProperties("36", "36n",
				defaultEnsemblPrefix, defaultBiomartPrefix));
		addProperties(EnumBiomartVersions.v70.getVersion(), new SpeciesProperties("37", "37",
				defaultEnsemblPrefix, defaultBiomartPrefix));
	}

}
