/*
 * Holds the remote data sources the viewer can query, one Biomart and one Ensembl source per
 * Biomart version, and tracks which Biomart source is current. The constructor builds four Biomart
 * sources and four Ensembl sources, links each pair both ways, and registers for species
 * selection. A species selection passes the species and its version-specific properties to the
 * MySQL-backed Biomart sources. The current source is chosen either by its string form or by its
 * assembly version, and the enabled flag can hide it from getCurrentDataSource. Version lists and
 * sorted assembly names are derived from the Biomart map.
 */
package ch.braridor.viewer.data;

import ch.braridor.viewer.control.SpeciesSelectionEvent;
import ch.braridor.viewer.control.SpeciesSelectionListener;
import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.data.remoteaccess.BiomartMYSQL;
import ch.braridor.viewer.data.remoteaccess.BiomartMYSQLNew;
import ch.braridor.viewer.data.remoteaccess.BiomartMYSQLOld;
import ch.braridor.viewer.data.remoteaccess.DataSource;
import ch.braridor.viewer.data.remoteaccess.EnsemblMYSQL;
import ch.braridor.viewer.data.remoteaccess.species.SpeciesProperties;
import ch.braridor.viewer.enums.EnumBiomartVersions;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * This class really stores info about biomart use: the Biomart class, the version....
 * It was initially created to access distant data (in our case from ensembl or biomart) and
 * convert sequence, gene....
 */
public final class RemoteDataSourceAccess implements SpeciesSelectionListener{

	/**
	 * The same preferences node is handed to every source built in the constructor.
	 */
	private final Preferences prefs = UserPreferences.getPrefs();
	private final boolean testQueries = false;

	/**
	 * Affects only getCurrentDataSource; the version getters ignore it.
	 */
	private boolean enabled = true;

	/**
	 * Insertion-ordered, so iteration gives the Biomart map before the Ensembl map.
	 */
	private final Map <EnumDataSource, Map<String, ? extends DataSource>> dataSources = new LinkedHashMap <EnumDataSource, Map<String, ? extends DataSource>>();

	private final Map<String, Biomart> biomartSources = new HashMap<String, Biomart>();
	private final Map<String, EnsemblMYSQL> ensemblSources = new HashMap<String, EnsemblMYSQL>();

	/**
	 * Null until setCurrentDataSource or setMatchingDataSource finds a matching source.
	 */
	private Biomart currentBiomartSource;

	public RemoteDataSourceAccess() {
		//init map
		dataSources.put(EnumDataSource.BIOMART, biomartSources);
		dataSources.put(EnumDataSource.ENSEMBL, ensemblSources);
		
		// The same key goes to all four Biomart sources and is then switched to "ensembl" for the
		// Ensembl ones.
		String key = "biomart";
	
		// One old-style and three new-style sources, told apart by their version enum; the last
		// argument is empty for the oldest and a site address for the others.
		BiomartMYSQLOld biomart37 = new BiomartMYSQLOld(prefs, "martdb.ensembl.org", 3316, "anonymous", "", EnumBiomartVersions.v37.getVersion(), key,"");
		BiomartMYSQLNew biomart52 = new BiomartMYSQLNew(prefs, "martdb.ensembl.org", 5316, "anonymous", "", EnumBiomartVersions.v52.getVersion(), key,"http://may2009.archive.ensembl.org");	
		BiomartMYSQLNew biomart60 = new BiomartMYSQLNew(prefs, "martdb.ensembl.org", 5316, "anonymous", "", EnumBiomartVersions.v60.getVersion(), key,"http://nov2010.archive.ensembl.org");
		BiomartMYSQLNew biomart70 = new BiomartMYSQLNew(prefs, "martdb.ensembl.org", 5316, "anonymous", "", EnumBiomartVersions.v70.getVersion(), key,"http://jan2013.archive.ensembl.org");
		
		// Keyed by Biomart version, so two sources reporting the same version would leave only the
		// later one.
		biomartSources.put(biomart37.getBiomartVersion(), biomart37);
		biomartSources.put(biomart52.getBiomartVersion(), biomart52);
		biomartSources.put(biomart60.getBiomartVersion(), biomart60);
		biomartSources.put(biomart70.getBiomartVersion(), biomart70);

		//ensembl
		key = "ensembl";
	
		EnsemblMYSQL ensembl37 = new EnsemblMYSQL(prefs, "ensembldb.ensembl.org", 3306, "anonymous", "", key, biomart37);
		EnsemblMYSQL ensembl52 = new EnsemblMYSQL(prefs, "ensembldb.ensembl.org", 5306, "anonymous", "", key, biomart52);
		EnsemblMYSQL ensembl60 = new EnsemblMYSQL(prefs, "ensembldb.ensembl.org", 5306, "anonymous", "", key, biomart60);
		EnsemblMYSQL ensembl70 = new EnsemblMYSQL(prefs, "ensembldb.ensembl.org", 5306, "anonymous", "", key, biomart70);

		// The Ensembl map uses the same Biomart version keys, so entries for one version in both
		// maps belong together.
		ensemblSources.put(biomart37.getBiomartVersion(), ensembl37);
		ensemblSources.put(ensembl52.getBiomartVersion(), ensembl52);
		ensemblSources.put(ensembl60.getBiomartVersion(), ensembl60);
		ensemblSources.put(ensembl70.getBiomartVersion(), ensembl70);
		//link each biomart to its ensembl source
		biomart37.setEnsemblMYSQL(ensembl37);
		biomart52.setEnsemblMYSQL(ensembl52);
		biomart60.setEnsemblMYSQL(ensembl60);
		biomart70.setEnsemblMYSQL(ensembl70);
		

		// Registers only after both maps are filled, so a selection event always finds every
		// source.
		SpeciesSelectionObserver.getObserver().addSpeciesSelectionListener(this);
	}





	@Override
	public void speciesSelected(SpeciesSelectionEvent event) {
		// Only MySQL-backed Biomart sources receive the species; each looks up the properties for
		// its own Biomart version, and a null species leaves the earlier properties in place.
		for (Biomart biomart :  biomartSources.values()) {
			if(biomart instanceof BiomartMYSQL){
				BiomartMYSQL biomartMYSQL = (BiomartMYSQL) biomart;
				biomartMYSQL.setSpecies(event.getSpecies());
				if(biomartMYSQL.getSpecies() != null){
					SpeciesProperties properties= biomartMYSQL.getSpecies().getPropertiesFor(biomartMYSQL.getBiomartVersion());
					biomartMYSQL.setSpeciesProperties(properties);
				}
			}

		}


	}


	/**
	 * Returns the live map itself, so changes made by a caller affect this registry.
	 */
	public final Map <EnumDataSource, Map<String, ? extends DataSource>> getAllDataSources() {
		return dataSources;
	}

	/**
	 * Matches on the source's string form; with no match the current source stays as it was.
	 */
	public final void setCurrentDataSource(final String dataSourceID) {
		for (Biomart dataSource :  biomartSources.values()) {
			if (dataSource.toString().equals(dataSourceID)) {
				currentBiomartSource = dataSource;
				break;
			}
		}
	}

	/**
	 * Clears the current source first, so a false result leaves none selected; the first match in
	 * hash-map order is taken.
	 */
	public final boolean setMatchingDataSource(final String ncbiVersion) {
		currentBiomartSource = null;
		final Iterator<Biomart> iterator = biomartSources.values().iterator();
		Biomart dataSource;
		while (iterator.hasNext()) {
			dataSource = iterator.next();
			if (dataSource.getAssemblyVersion().equals(ncbiVersion)) {
				currentBiomartSource = dataSource;
				return true;
			}
		}
		return false;
	}

	/**
	 * Disabling hides the selection without clearing it, so enabling again returns the same
	 * source.
	 */
	public final Biomart getCurrentDataSource() {
		if (!enabled) {
			return null;
		} else {
			return currentBiomartSource;
		}
	}

	/**
	 * Null when no source is selected, whether or not access is enabled.
	 */
	public final String getCurrentBiomartVersion() {
		String version = null;
		if (currentBiomartSource != null) {
			version = currentBiomartSource.getBiomartVersion();
		}
		return version;
	}



	public final String getCurrentAssemblyVersion() {
		String version = null;
		if (currentBiomartSource != null) {
			version = currentBiomartSource.getAssemblyVersion();
		}
		return version;
	}

	/**
	 * Maps Biomart version to assembly version; with onlyAvailable set, sources whose assembly
	 * equals the NOT_AVAILABLE constant are skipped.
	 */
	public final Map<String, String> getAllVersions(final boolean onlyAvailable) {
		final Map<String, String> versions = new HashMap<String, String>();
		for (Biomart datasource : biomartSources.values()) {
			if ((!onlyAvailable) || ((onlyAvailable) && (!datasource.getAssemblyVersion().equals(EnumConstants.NOT_AVAILABLE.getValue())))) {
				versions.put(datasource.getBiomartVersion(), datasource.getAssemblyVersion());
			}
		}
		return versions;
	}

	/**
	 * Sums the sizes of both maps, which gives 8 with the four Biomart and four Ensembl sources
	 * built in the constructor.
	 */
	public int getNbrDataSources() {
		int i = 0;
		for (EnumDataSource enumDataSource : dataSources.keySet()) {
			i += dataSources.get(enumDataSource).size();
		}
		return i;
	}

	/**
	 * Sorted in reverse string order, compared character by character rather than numerically;
	 * duplicate assembly names are kept.
	 */
	public String[] getAssemblies() {
		final Map<String, String> dataSourceMapping = this.getAllVersions(true);
		final List<String> temp = new ArrayList<String>(dataSourceMapping.values());
		final String[] assemblies = temp.toArray(new String[0]);
		Arrays.sort(assemblies, Collections.reverseOrder());
		return assemblies;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	

}
