package ch.braridor.viewer.data.cache;

import ch.braridor.viewer.data.component.chromosome.Chromosome;

import org.apache.jcs.access.exception.CacheException;

/**
 * This interface must be implemented and used for every classes that must be stored in the cache.
 *
 *
 */
public interface IChromInfo {

    /**This method is used to get the appropriated object corresponding to the specified elements.
     *
     * @param species: specified species
     * @param version: specified version
     * @return
     */
    public Chromosome getChromInfo(String species, String version) throws CacheException;

    /**
     * This method is used for adding a specified element into the cache
     *
     * @param species: specified Species.
     * @param version: specified version.
     * @param chromosome: element corresponding to the species and version to be added.
     */
    public void addChromInfo(String species, String version, Chromosome chromosome) throws CacheException;

}
