/*
 * Packs a list of BAMElement into parallel arrays of starts, ends, hashes and strands, where index
 * i describes element i. The whole-unit bounds come from the array ends: getFrom and
 * getLowestMappableCoordinate return the first start, getBiggestMappableCoordinate returns the
 * last start, and getTo and getLastCoordinate return the last end, so these hold only when the
 * list is ordered by start. An empty list would make those calls throw; fillDataUnits never builds
 * a unit from an empty list.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;

import java.util.List;

public class BAMDataUnit extends AbstractCacheableDataUnit {
	
	private static final long serialVersionUID = -7673702428871235511L;
	private final int[] froms, tos, hashes;
	private final boolean[] positives;
	
	public BAMDataUnit(List<BAMElement> elems) {
		this.froms = new int[elems.size()];
		this.tos = new int[elems.size()];
		this.hashes = new int[elems.size()];
		this.positives = new boolean[elems.size()];
		for(int i = 0; i < elems.size(); i++) {
			BAMElement e = elems.get(i);
			this.froms[i] = e.getFrom();
			this.tos[i] = e.getTo();
			this.hashes[i] = e.getHash();
			this.positives[i] = e.isPositive();
		}
	}

	@Override
	public int getNbrElements() {
		return this.froms.length;
	}

	@Override
	// Doesnt check if existing!
	public int getFrom() {
		return froms[0];
	}
	
	// Doesnt check if existing!
	@Override
	public int getFrom(int i) {
		return froms[i];
	}

	@Override
	public int getTo() {
		return tos[tos.length-1];
	}
	
	@Override
	public int getTo(int i) {
		return tos[i];
	}
	
	// Doesnt check if existing!
	public int getHash(int i) {
		return hashes[i];
	}
	
	// Doesnt check if existing!
	public boolean isPositive(int i) {
		return positives[i];
	}

	@Override
	public int getLowestMappableCoordinate() {
		return froms[0];
	}
	
	@Override
	public int getBiggestMappableCoordinate() {
		return froms[froms.length-1];
	}
		
	@Override
	public int getLastCoordinate() {
		return tos[tos.length-1];
	}
	
}
