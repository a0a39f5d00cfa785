/*
 * Gives the viewer one access point to its JCS caches for genes, DNA chunks, chromosome info and
 * other cacheable data units, plus the location history, the chromosome factory and the remote
 * source registry. Each cache region is looked up through JCSManagement by current species,
 * assembly version and a region name, and entries are grouped by chromosome ID or a caller-given
 * group. The current species comes only from species selection events, so lookups go to the
 * regions of whichever species was selected last. buildCaches must run before any get or add
 * method, since those dereference the JCSManagement it creates. Gene caches per version are built
 * lazily by reading every cached gene of every chromosome.
 */
package ch.braridor.viewer.data;

import ch.braridor.viewer.control.SpeciesSelectionEvent;
import ch.braridor.viewer.control.SpeciesSelectionListener;
import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.cache.CachingSystemAccess;
import ch.braridor.viewer.data.cache.ICachable;
import ch.braridor.viewer.data.cache.IChromInfo;
import ch.braridor.viewer.data.cache.IDNASequence;
import ch.braridor.viewer.data.cache.IGene;
import ch.braridor.viewer.data.cache.JCSManagement;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.data.component.biological.DNAChunkData;
import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.factories.ChromosomeFactory;
import ch.braridor.viewer.factories.DataFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

/**
 * This class give access to all objects hold in cache: specie, gene, DNA sequence, chromosome, history....
 * It uses three substances: JcsManagement which provides all JCS-related functions,
 * ChromosomesFactory which provides only chromosomes-related functions, and RemoteDataSourceAccess
 * which provides access to Ensembl/Biomart. 
 * 
 */
public class Data implements IGene, IDNASequence, IChromInfo, ICachable, SpeciesSelectionListener{

	/**
	 * Null until the first species selection event; passed to every getJCS call, so each species
	 * has its own cache regions.
	 */
	private AbstractSpecies currentSpecies;
	/**
	 * Created on first call to getHistory and kept for the life of this object.
	 */
	private LocationHistory history;
	private final ChromosomeFactory chromosomeFactory;
	private final RemoteDataSourceAccess remoteDataSourceAccess;
	private float maxScore;
	private float minScore;
	private JCSManagement jcsManagement;
	/**
	 * GeneCache per assembly version, filled on demand by getGeneCache or replaced through
	 * setGeneCache.
	 */
	private Map<String, GeneCache> geneCaches;
	private final String CACHE_NULL_KEY_OR_VALUE = "Warning, either key or value or group name is null";

	public Data() {
		this.chromosomeFactory = new ChromosomeFactory();
		this.remoteDataSourceAccess = new RemoteDataSourceAccess();
		this.geneCaches = new HashMap<String, GeneCache>();

		// Registers at construction, so every later species selection updates currentSpecies.
		SpeciesSelectionObserver.getObserver().addSpeciesSelectionListener(this);
	}


	/**
	 * Must be called before any cache read or write; until then jcsManagement is null.
	 */
	public void buildCaches() throws IOException, CacheException{
		jcsManagement = new JCSManagement(CachingSystemAccess.cacheDirectoryName);
	}

	/**
	 * Clears the managed caches first, then shuts the shared composite manager down; after this no
	 * JCS region of this program should be used.
	 */
	public void closeCaches() throws CacheException {
		jcsManagement.clearCaches();

		// finished with the cache manager, now close
		// need to call this so the auxiliaries can close
		CompositeCacheManager ccm = CompositeCacheManager.getInstance();
		ccm.shutDown();

	}

	public LocationHistory getHistory() {
		if (this.history == null) {
			this.history = new LocationHistory();
		}
		return this.history;
	}

	public ChromosomeFactory getChromosomes() {
		return this.chromosomeFactory;
	}

	public RemoteDataSourceAccess getRemoteDataSourceAccess() {
		return this.remoteDataSourceAccess;
	}

	public float getMaxScore() {
		return this.maxScore;
	}

	public void setMaxScore(final float maxScore) {
		this.maxScore = maxScore;
	}

	public float getMinScore() {
		return this.minScore;
	}

	public void setMinScore(final float minScore) {
		this.minScore = minScore;
	}

	/**
	 * Returns the named region straight from JCS, without the species and version scoping that the
	 * other methods apply; a null region gives a warning and null.
	 */
	public JCS getJCache(final String region) throws CacheException {
		if (region != null) {
			return JCS.getInstance(region);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
			return null;
		}
	}


	public JCSManagement getJcsManagement() {
		return jcsManagement;
	}


	public AbstractSpecies getCurrentSpecies() {
		return currentSpecies;
	}


	/**
	 * Return a map of chromosome ID vs gene keys for a given chromosome (all chromosomes if null) and version.
	 * @param version
	 * @param chromID
	 * @return
	 * @throws CacheException
	 * @deprecated
	 */
	@Deprecated
	public Map<String, Set<String>> getGenesFromGroup(String version, String chromID) throws CacheException{
		// Stays empty when version is null.
		Map<String, Set<String>> geneIDVsPerChromosome = new HashMap<String, Set<String>>();
		if(version != null){
			// A null chromID means every chromosome known to the factory, each mapped to its own
			// set of gene keys.
			if(chromID == null){
				for (String chromosomeID : chromosomeFactory.getChromosomesIDs()) {
					geneIDVsPerChromosome.put(chromosomeID.intern(), getGeneGroupKeys(version, chromosomeID));	
				}
				return geneIDVsPerChromosome; 
			}
			else{
				geneIDVsPerChromosome.put(chromID.intern(), getGeneGroupKeys(version, chromID));
			}
		}
		return geneIDVsPerChromosome;
	}

	/**
	 * Flattens the cached GeneData objects into a GeneCache; a null chromID covers all
	 * chromosomes.
	 */
	public GeneCache generateCacheFor(String version, String chromID) throws CacheException{
		Map<String, Set<String>> geneIDVsPerChromosome = getGenesFromGroup(version, chromID);
		GeneCache result = new GeneCache();
		GeneData gene =  null;
		for (String tempChromID : geneIDVsPerChromosome.keySet()) {
			for (String ensemblID : geneIDVsPerChromosome.get(tempChromID)) {
				gene = (GeneData) getGene(version, tempChromID, ensemblID);
				// A listed key whose gene cannot be read back gives null here and is left out of
				// the GeneCache.
				if (gene == null) {
					continue;
				}
				result.addGene(gene.getStart(), gene.getEnd(), gene.isForward(), gene.getDisplayID(), 
						ensemblID, tempChromID, gene.getTranscripts().keySet(), gene.getBiotype());
			}
		}
		return result;
	}
	
	/**
	 * The first call for a version scans every chromosome's gene group; later calls return the
	 * stored cache until setGeneCache replaces it.
	 */
	public GeneCache getGeneCache(String version) throws CacheException{
		if(geneCaches.get(version) == null){
			geneCaches.put(version, generateCacheFor(version, null));
		}
		return geneCaches.get(version);
	}
	
	/**
	 * The given cache is returned by later getGeneCache calls for this version without any
	 * rebuild.
	 */
	public void  setGeneCache(GeneCache cache, String version){
		geneCaches.put(version, cache);
	}

	/**
	 * Return a map of gene display ID vs ensemble ID for a set of given gene display IDs.
	 * @param geneDisplayIDs
	 * @param version
	 * @return
	 * @throws CacheException
	 */
	public Map<String, String> getGeneDisplayID(Set<String> geneDisplayIDs, String version) throws CacheException{
		// Walks every chromosome's gene group, loads each gene, and compares its display ID
		// case-insensitively with each requested name. A match is stored under the gene's own
		// display ID, so asking for "brca1" yields the key "BRCA1" if that is the cached spelling,
		// mapped to the gene's cache key. Genes sharing a display ID overwrite each other, and the
		// last one scanned wins.
		Map<String, String> geneIDs = new HashMap<String, String>();
		Map<String, Set<String>> geneIDVsPerChromosome = new HashMap<String, Set<String>>();
		for (String chromID : DataFactory.getChromosomes().getChromosomesIDs()) {
			geneIDVsPerChromosome = DataFactory.getData().getGenesFromGroup(version, chromID);
			for (String geneIDV : geneIDVsPerChromosome.get(chromID)) {
				GeneData geneData = (GeneData) DataFactory.getData().getGene(version, chromID, geneIDV);
				if (geneData != null) {
					for (String geneDisplayID : geneDisplayIDs) {
						if (geneDisplayID.equalsIgnoreCase(geneData.getDisplayID())) {
							geneIDs.put(geneData.getDisplayID(), geneIDV);
							break;
						}
					}
				}	
			}
		}
		return geneIDs;
	}
	
	public Map<String, String> getGeneDisplayID(Set<String> geneDisplayIDs) throws CacheException{
		// Uses the assembly version of the selected Biomart source, so it fails with
		// IllegalArgumentException when no source has been selected.
		String version = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
		if(version == null){
			throw new IllegalArgumentException("Error, database version is null");
		}
		return getGeneDisplayID(geneDisplayIDs, version);
	}

	/**
	 * Return a map of gene ID vs chromosome ID for a set of given gene IDs.
	 * @param geneInternalIDs
	 * @return
	 * @throws CacheException
	 */
	public Map<String, String> getChromForGenes(Set<String> geneInternalIDs) throws CacheException{
		// Maps each requested gene key to the chromosome whose gene group lists it; keys found in
		// no group are absent from the result.
		Map<String, String> result = new HashMap<String, String>();
		Map<String, Set<String>> geneIDVsPerChromosome = new HashMap<String, Set<String>>();
		String version = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
		if(version == null){
			throw new IllegalArgumentException("Error, database version is null");
		}

		for (String chromID : DataFactory.getChromosomes().getChromosomesIDs()) {
			geneIDVsPerChromosome = DataFactory.getData().getGenesFromGroup(version, chromID);
			for (String geneIDV : geneIDVsPerChromosome.get(chromID)) {
				if(geneInternalIDs.contains(geneIDV)){
					result.put(geneIDV, chromID);
					if(result.size() == geneInternalIDs.size()){
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Return a map of gene ID vs gene display ID for a set of given gene IDs.
	 * @deprecated
	 * @param ensemblGeneIDVs
	 * @param chromID
	 * @param version
	 * @return
	 * @throws CacheException
	 */
	@Deprecated
	public Map<String, String> convertEnsemblIDVsToExternalIDs(Set<String> ensemblGeneIDVs, String chromID, String version) throws CacheException{
		// Genes that cannot be read from the cache are left out of the mapping.
		Map<String, String> mapping = new HashMap<String, String>();
		GeneData gene = null;
		for (String geneIDV : ensemblGeneIDVs) {
			gene = (GeneData) this.getGene(version, chromID, geneIDV);
			if(gene != null){
				mapping.put(geneIDV, gene.getDisplayID());
			}	
		}
		return mapping;
	}


	@Override
	public Object getGene(final String version, final String chromID, final String geneStableID) throws CacheException {
		// All three arguments are required; a missing one gives a warning and null instead of an
		// exception.
		if ((geneStableID != null) && (chromID != null) && (version != null)) {
			final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "gene");
			if(chromID.equals("")){
				// no chromosome given: search the gene in every chromosome group
				Object result = null;
				// Returns the gene from the first chromosome group, in factory order, that holds
				// the key.
				for (String chromIDFactory  : chromosomeFactory.getChromosomesIDs()) {
					result = jcs.getFromGroup(geneStableID, chromIDFactory);
					if(result != null){
						return result;
					}
				}
				return null;
			}
			else{
				return jcs.getFromGroup(geneStableID, chromID);
			}
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
			return null;
		}
	}

	@Override
	public void addGene(final String version, final String chromID, final String geneStableID, final GeneData gene) throws CacheException {
		// Any earlier entry under the same key in that chromosome group is replaced.
		final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "gene");
		this.putIntoCache(jcs, chromID, geneStableID, gene);
	}

	@Override
	public Set<String> getGeneGroupKeys(final String version, final String chromID) throws CacheException {
		if ((chromID != null) && (version != null) ) {
			final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), 
					version, "gene");
			// Chunk and gene keys are the group keys of the chromosome, so this lists the genes
			// cached for it.
			return jcs.getGroupKeys(chromID);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
			return null;
		}
	}

	@Override
	public void addDNAChunk(final String version, final String chromID, final Integer chunkStart, final DNAChunkData chunkData)
			throws CacheException {
		final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "sequence");
		this.putIntoCache(jcs, chromID, chunkStart, chunkData);
		// The disk cache lists a chunk among the group keys once its queue has written it: the
		// store is waited for (5 s at most), so that a read right after the download sees it.
		final long end = System.currentTimeMillis() + 5000;
		// If the key has still not appeared after 5 s, the method returns without an error.
		while (!jcs.getGroupKeys(chromID).contains(chunkStart) && (System.currentTimeMillis() < end)) {
			Thread.yield();
		}
	}

	@Override
	public Object getDNAChunk(final String version, final String chromID, final Integer chunkStart) throws CacheException {
		final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "sequence");
		return this.getFromCache(jcs, chromID, chunkStart);
	}

	@Override
	public String getDNASequence(final String version, final String chromID, final int from, final int to) throws CacheException {
		// Joins cached chunks in ascending start order, which the TreeSet gives, keeping only the
		// part inside from..to, both inclusive. For example, with two 100-character chunks
		// starting at 0 and 100 and from=90, to=109, the first gives indices 90 to 99 and the
		// second gives 0 to 9 (endIndex 109-100+1=10), so 20 characters come back. Positions that
		// no cached chunk covers add nothing.
		final StringBuilder sequence = new StringBuilder();
		final Set<Integer> chunkStartSorted = new TreeSet<Integer>();
		chunkStartSorted.addAll(this.getDNAGroupKeys(version, chromID));

		DNAChunkData dnaChunk = null;
		String temp = null;
		int chunkEnd = 0;
		int beginIndex = 0;
		int endIndex = 0;

		for (int chunkStart : chunkStartSorted) {
			dnaChunk = (DNAChunkData) this.getDNAChunk(version, chromID, chunkStart);
			if (dnaChunk == null) {
				// A start listed in the group but with no stored chunk is reported as corruption
				// and stops the whole read.
				throw new CacheException("Data in cache seems to be corrupted (missing DNA chunk)");
			} else {
				temp = dnaChunk.getSequence();
				chunkEnd = chunkStart + temp.length();
				if ((chunkEnd > from) && (chunkStart <= to)) {
					beginIndex = from <= chunkStart ? 0 : from - chunkStart;
					endIndex = to >= chunkEnd ? temp.length() : to - chunkStart + 1;
					sequence.append(temp.substring(beginIndex, endIndex));
				}
			}

		}
		return sequence.toString();
	}

	@Override
	public Set<Integer> getDNAGroupKeys(final String version, final String chromID) throws CacheException {
		if ((chromID != null) && (version != null)) {
			final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "sequence");
			return jcs.getGroupKeys(chromID);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
			return null;
		}
	}

	@Override
	public void addChromInfo(final String version, final String chromID, final Chromosome data) throws CacheException {
		// Chromosome info is stored under the chromosome ID itself, outside any group.
		final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "chromInfo");
		this.putIntoCache(jcs, chromID, data);
	}

	@Override
	public Chromosome getChromInfo(final String version, final String chromID) throws CacheException {
		final JCS jcs = this.jcsManagement.getJCS(getCurrentSpecies(), version, "chromInfo");
		return (Chromosome) this.getFromCache(jcs, chromID);
	}


	@Override
	public void speciesSelected(SpeciesSelectionEvent event) {
		// Later cache calls use the regions of the new species; gene caches already built are
		// kept.
		this.currentSpecies = event.getSpecies();
	}

	@Override
	public void addCachable(String groupID, AbstractCacheableDataUnit data, String dataID, String region) throws CacheException {
		// Uses the fixed version "no_version", so these entries are shared across all assembly
		// versions of a species.
		JCS cachable = this.jcsManagement.getJCS(getCurrentSpecies(), "no_version", region);
		this.putIntoCache(cachable, groupID, dataID, data);
	}

	@Override
	public AbstractCacheableDataUnit getCachable(String groupID, String dataID,  String region) throws CacheException {
		JCS cachable = this.jcsManagement.getJCS(getCurrentSpecies(), "no_version", region);
		return (AbstractCacheableDataUnit) this.getFromCache(cachable, groupID, dataID);
	}

	/**
	 * Any existing entry under the key is removed before the new value is put; if a part is null
	 * only a warning is printed and nothing is stored.
	 */
	private void putIntoCache(final JCS jcs, final Object key, final Object value) throws CacheException {
		if ((jcs != null) && (key != null) && (value != null)) {
			jcs.remove(key);
			jcs.put(key, value);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
		}
	}

	private void putIntoCache(final JCS jcs, final String group, final Object key, final Object value) throws CacheException {
		if ((jcs != null) && (group != null) && (key != null) && (value != null)) {
			jcs.remove(key, group);
			jcs.putInGroup(key, group, value);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
		}
	}

	private Object getFromCache(final JCS jcs, final Object key) {
		Object result = null;
		if ((jcs != null) && (key != null)) {
			result = jcs.get(key);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
		}
		return result;
	}

	/**
	 * Only jcs and key are checked; the group is passed on as given.
	 */
	private Object getFromCache(final JCS jcs, final String group, final Object key) {
		Object result = null;
		if ((jcs != null) && (key != null)) {
			result = jcs.getFromGroup(key, group);
		} else {
			System.err.println(this.CACHE_NULL_KEY_OR_VALUE);
		}
		return result;
	}
}
