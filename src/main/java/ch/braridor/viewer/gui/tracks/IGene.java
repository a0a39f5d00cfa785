/*
 * Contract for tracks returning gene records of one chromosome, chosen by string attributes;
 * lookups can throw a cache error.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.data.component.biological.GeneData;

import java.util.List;
import java.util.Map;

import org.apache.jcs.access.exception.CacheException;

public interface IGene {

	public List<GeneData> getGenes(Map<String,String> attributes,String chromosomeID) throws CacheException;
}
