package ch.braridor.viewer.data.remoteaccess.species;

import ch.braridor.viewer.enums.EnumBiomartVersions;

/**
 * All Ensembl & Biomart versions-related parameters for the mouse specie
 *
 */
public class MouseEnsemblProperties extends AbstractEnsemblProperties {
	public static final String defaultEnsemblPrefix = "mus_musculus";
	public static final String defaultBiomartPrefix = "mmusculus";


	/**
	 * Constructor to initialize a new object.
	 * It will load the mouse parameters (versions 37, 60, 70)
	 */
	public MouseEnsemblProperties() {
		// Only v37, v60 and v70 are registered. getProperties returns null for any other version,
		// such as v52, which the human table has.
		addProperties(EnumBiomartVersions.v37.getVersion(), new SpeciesProperties("34", "34e",
				defaultEnsemblPrefix, defaultBiomartPrefix));
		addProperties(EnumBiomartVersions.v60.getVersion(), new SpeciesProperties("37", "37m",
				defaultEnsemblPrefix, defaultBiomartPrefix));
		addProperties(EnumBiomartVersions.v70.getVersion(), new SpeciesProperties("38", "38",
				defaultEnsemblPrefix, defaultBiomartPrefix));
	}


}
