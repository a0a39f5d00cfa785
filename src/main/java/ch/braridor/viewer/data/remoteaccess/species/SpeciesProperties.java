package ch.braridor.viewer.data.remoteaccess.species;

/**
 * Class containing all the parameters for the web services (language-dependant) of Biomart
 *
 */
public class SpeciesProperties {
	/**
	 * Fields are set once in the constructor and never change. The revision is kept apart from the
	 * version because the two can differ, e.g. "35" with "35j", or match, e.g. "37" and "37".
	 */
	private final String assemblyVersion;
	private final String assemblyRevision;
	private final String ensemblSpeciesPrefix;
	private final String biomartSpeciesPrefix;


	/**
	 * Constructor for a new object
	 *
	 * @param assemblyVersion
	 * @param assemblyRevision
	 * @param ensemblSpeciesPrefix	ensembl prefix for all the species
	 * @param biomartSpeciesPrefix
	 */
	public SpeciesProperties(String assemblyVersion, String assemblyRevision, String ensemblSpeciesPrefix,
			String biomartSpeciesPrefix) {
		this.assemblyVersion = assemblyVersion;
		this.assemblyRevision = assemblyRevision;
		this.ensemblSpeciesPrefix = ensemblSpeciesPrefix;
		this.biomartSpeciesPrefix = biomartSpeciesPrefix;
	}



	/**
	 * @return the assemblyVersion
	 */
	public String getAssemblyVersion() {
		return assemblyVersion;
	}



	/**
	 * @return the assemblyRevision
	 */
	public String getAssemblyRevision() {
		return assemblyRevision;
	}



	/**
	 * @return the ensemblSpeciesPrefix
	 */
	public String getEnsemblSpeciesPrefix() {
		return ensemblSpeciesPrefix;
	}



	/**
	 * @return the biomartSpeciesPrefix
	 */
	public String getBiomartSpeciesPrefix() {
		return biomartSpeciesPrefix;
	}


}
