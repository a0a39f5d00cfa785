/*
 * Reuses the parent MySQL mart access against an Ensembl server, taking its version and species
 * from an existing mart source and passing no mart URL.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.util.prefs.Preferences;

/**
 * Offers methods for retrieving information from an Ensembl MySQL database.
 *
 */
public class EnsemblMYSQL extends BiomartMYSQL {

	private final BiomartMYSQL biomart;
	// constructor
	public EnsemblMYSQL(Preferences prefs, String address, int port, String userName, String password,
			String key, BiomartMYSQL biomart) {
		// biomart must be non-null, since its version is read before the field is stored.
		super(prefs, address, port, userName, password, biomart.getBiomartVersion(), key, null);
		this.biomart = biomart;
		// Must run after the field assignment, because setSpecies reads the species through
		// getBiomart.
		setSpecies();
	}
	private void setSpecies() {
		setSpecies(getBiomart().getSpecies());
	}
	@Override
	public String toString() {
		return new StringBuilder().append("Ensembl version ").append(getBiomartVersion()).toString();
	}
	public BiomartMYSQL getBiomart() {
		return biomart;
	}

}
