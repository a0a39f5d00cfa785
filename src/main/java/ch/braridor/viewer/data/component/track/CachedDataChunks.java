/*
 * Keeps one DataUnitChunks grid per chromosome ID, all split at the same data unit size. Each
 * grid's total length comes either from the chromosome registry in DataFactory or from a caller's
 * ID-to-length map.
 */
package ch.braridor.viewer.data.component.track;

import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.factories.DataFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CachedDataChunks {

	/**
	 * getData returns this map itself, so changes made by callers change this object.
	 */
	private final Map<String, DataUnitChunks> data = new HashMap<String, DataUnitChunks>();
	private final int dataUnitSize;
	
	private CachedDataChunks(int dataUnitSize) {
		this.dataUnitSize = dataUnitSize;
	}
	
	public CachedDataChunks(Set<String> chromIDs, int dataUnitSize) {
		this(dataUnitSize);
		
		for (String chromID : chromIDs) {
			Chromosome chromosome = DataFactory.getChromosomes().getChromosome(chromID);
			int length = chromosome.getLength();
			
			data.put(chromID, new DataUnitChunks(length, dataUnitSize));
		}
	}
	
	public CachedDataChunks(Map<String, Integer> chromIDs, int dataUnitSize) {
		this(dataUnitSize);
		
		for (String chromID : chromIDs.keySet()) {
			data.put(chromID, new DataUnitChunks(chromIDs.get(chromID), dataUnitSize));
		}
	}
	
	public Map<String, DataUnitChunks> getData() {
		return data;
	}

	/**
	 * Lengths are looked up in the DataFactory registry again, so every key must be a registered
	 * chromosome, even if this object was built from a length map.
	 */
	public CachedDataChunks getEmptyCopy() {
		return new CachedDataChunks(data.keySet(), dataUnitSize);
	}
}
