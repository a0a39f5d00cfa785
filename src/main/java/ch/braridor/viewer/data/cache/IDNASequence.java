package ch.braridor.viewer.data.cache;

import ch.braridor.viewer.data.component.biological.DNAChunkData;

import java.util.Set;

import org.apache.jcs.access.exception.CacheException;

/**
 * This interface must be implemented and used for every classes that must be stored in the cache.
 *
 *
 */
public interface IDNASequence {




	/**This method is used to get the appropriate object corresponding to the specified elements.
	 * It might be for instance a sequence of DNA, this method will then look into the cache system and will pick up the 'best' elements corresponding to the parameters.
     *
	 * @param species: specified species
	 * @param version: specified version
	 * @param groupId: id of the requested chunk group.
	 * @return
	 */
	public Object getDNAChunk(String species, String version, Integer groupId) throws CacheException;
	
	/**
	 * Stores a chunk under the same species, version and groupId that getDNAChunk takes as its
	 * lookup keys. Like the other methods here, it may throw CacheException.
	 */
	public void addDNAChunk(String species, String version, Integer groupId, DNAChunkData dnaChunk) throws CacheException;

    /**
     * This method generates the DNA sequence from all the chunks taken from the cache.
     *
     * @param species
     * @param version: requested version
     * @param start
     * @param end
     * @return
     * @throws CacheException
     */
    public String getDNASequence(String species, String version, int start, int end) throws CacheException;

    /**
     * This method retrieves the DNA keys to the chunks stored in the Cache - Useful to have a number of elements in the
     * cache system.
     *
     * @param species
     * @param version
     * @return
     * @throws CacheException
     */
    public Set<Integer> getDNAGroupKeys(String species, String version) throws CacheException;

}
