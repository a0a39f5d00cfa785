package ch.braridor.viewer.data.remoteaccess.species;

import java.util.HashMap;
import java.util.Map;

/**
 * Global properties of a species
 *
 */
public class AbstractEnsemblProperties {

	/**
	 * Keyed by version string, with one SpeciesProperties per version; adding a key again replaces
	 * it.
	 */
	private final Map<String, SpeciesProperties> properties;


	/**
	 * Constructor to initialize a new object
	 */
	public AbstractEnsemblProperties() {
		properties = new HashMap<String, SpeciesProperties>();
	}


	/**
	 * Add (or replace) the properties corresponding to the given parameters
	 *
	 * @param ensemblVersion
	 * @param properties
	 */
	public void addProperties(String ensemblVersion, SpeciesProperties properties) {
		this.properties.put(ensemblVersion, properties);
	}


	/**
	 * Returns null for a version that was never added.
	 */
	public SpeciesProperties getProperties(String ensemblVersion) {
		return properties.get(ensemblVersion);
	}

}
