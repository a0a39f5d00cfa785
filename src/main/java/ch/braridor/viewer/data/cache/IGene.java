package ch.braridor.viewer.data.cache;

import ch.braridor.viewer.data.component.biological.GeneData;

import org.apache.jcs.access.exception.CacheException;

/**
 * This interface must be implemented and used for every classes that must be stored in the cache.
 *
 *
 */
public interface IGene {


    /** This method gets a gene from the cache accordingly to the specified gene
     *
     * @param species
     * @param version
     * @param gene
     * @return
     * @throws CacheException
     */
    public Object getGene(String species, String version, String gene) throws CacheException;

    /**
     * This method adds a gene to the cache system.
     *
     * @param species
     * @param version
     * @param geneStableID
     * @param geneCachedData
     * @throws CacheException
     */
    public void addGene(String species, String version, String geneStableID, GeneData geneCachedData)throws CacheException;

    /**
     * This method generates the list of All Genes present in the cache.
     *
     * @param species
     * @param version
     * @return List of Genes (Object), 'null' if none genes available.
     * @throws CacheException
     */
    public Object getGeneGroupKeys(String species, String version) throws CacheException;
}
