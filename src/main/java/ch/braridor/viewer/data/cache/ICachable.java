package ch.braridor.viewer.data.cache;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;

import org.apache.jcs.access.exception.CacheException;

/**
 * This interface must be implemented and used for every classes that must be stored in the cache.
 *
 *
 */
public interface ICachable {

    /**This method is used to get the appropriated object corresponding to the specified elements.
     * It might be for instance a sequence of DNA, this method will then look into the cache system and will pick up the 'best' elements corresponding to the parameters.
     *
     * @param species: specified species
     * @param version: specified version
     * @param elementStableID: stable ID from the element requested.
     * @return
     */
    public AbstractCacheableDataUnit getCachable(String species, String version, String elementStableID) throws CacheException;

    /**
     * This method is used for adding a specified element into the cache
     *
     * @param species: specified Species.
     * @param dataUnit: element corresponding to the species and version to be added as a ICachable object.
     * @param version: specified version.
     * @param region: the name of the region to add it into. If the region does not exist, this method will create it.
     */
    public void addCachable(String species, AbstractCacheableDataUnit dataUnit, String version, String region) throws CacheException;

}
