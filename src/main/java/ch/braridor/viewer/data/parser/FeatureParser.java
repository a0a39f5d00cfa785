/*
 * Reads a tab-separated feature file into a FeatureTrackData holding one sorted primitive data
 * unit per chromosome. Column positions come from the mapping, and only chromosomes named in
 * expectedSizes are collected. Lines are buffered in the private Features lists and sorted by
 * start via Feature.compareTo. They are then copied into a FeaturePrimitiveDataUnit and passed to
 * saveDataAndClean; the reader must already have been opened by AbstractParser.read.
 */
package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.FeatureTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableFeatureDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.FeaturePrimitiveDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeatureParser extends AbstractParser {

	/**
	 * Field to column index in a tab-split line, e.g. CHROMOSOME=0, START=1, END=2.
	 */
	private final Map<EnumMapping, Integer> mapping;
	/**
	 * Only the keys are read here; they choose which chromosomes are kept.
	 */
	private final Map<String, Integer>		expectedSizes;

	public FeatureParser( final Map<EnumMapping, Integer> mapping, final Map<String,Integer> expectedSizes) {
		this.mapping = mapping;
		this.expectedSizes = expectedSizes;
	}

	//#/////////////////////////////////////////
	//	PUBLIC
	//#/////////////////////////////////////////
	@Override
	protected AbstractCacheableTrackData[] parse( final AbstractFile source) throws Exception {


		FeatureTrackData data = new FeatureTrackData();

		Map<String, Features> datas = new HashMap<String, FeatureParser.Features>();
		// Creating a list up front for each expected chromosome means each one is saved later,
		// even with no lines, as an empty data unit.
		for( String chromID: expectedSizes.keySet()) {
			datas.put( chromID, new Features());
		}

		String chromID = null;
		int start = 0; 
		int end = 0;

		String line = null;
		// for each line
		while( (line = getBr().readLine()) != null) {

			String[] tokens = line.split( "\\t"); 
			// Blank lines are skipped. A line with too few columns throws
			// ArrayIndexOutOfBoundsException, and a non-integer start or end throws
			// NumberFormatException, which read turns into IllegalArgumentException.
			if( line.trim().length() == 0 || tokens == null || tokens.length <= 0) {
				continue;
			}

			chromID = tokens[this.mapping.get( EnumMapping.CHROMOSOME)]; 
			start = Integer.parseInt( tokens[this.mapping.get( EnumMapping.START)]);
			end = Integer.parseInt( tokens[this.mapping.get( EnumMapping.END)]);

			// only chromosomes with an expected size are kept
			if( datas.containsKey( chromID)) {
				datas.get( chromID).addData( start, end);
			}
		}

		for( String tempChromID: datas.keySet()) {
			Features features = datas.get( tempChromID);
			// Sorting first gives ascending starts in the unit; equal starts keep file order
			// because Collections.sort is stable.
			features.sort();
			FeaturePrimitiveDataUnit dataUnit = new FeaturePrimitiveDataUnit( features.features.size());
			for( Feature feature: features) {
				dataUnit.addData( feature.getFrom(), feature.getTo());
			}
			
			AbstractCacheableTrackData.saveDataAndClean( data, dataUnit, tempChromID);
		}

		return new AbstractCacheableTrackData[]{data};

	}

	/**
	 * @return the mapping
	 */
	public Map<EnumMapping, Integer> getMapping() {
		return mapping;
	}

	/**
	 * @param mapping
	 *            the mapping to set
	 */
	public void setMapping( final Map<EnumMapping, Integer> mapping) {
		// The constructor's map is emptied and refilled in place, so its owner sees the change
		// too.
		this.mapping.clear();
		this.mapping.putAll( mapping);
	}

	private class Features extends AbstractCacheableFeatureDataUnit implements Iterable<Feature> {

		private final List<Feature> features;

		public Features() {	
			this.features = new ArrayList<Feature>();
		}

		//#/////////////////////////////////////////
		//	PUBLIC
		//#/////////////////////////////////////////
		public int getNbrElements() {
			return this.features.size();
		}		
		@Override
		public void addData( final int from, final int to) {
			this.features.add( new Feature( from, to));
		}
		@Override
		public int getFrom() {
			// Needs at least one feature, otherwise get(0) throws; after sorting this is the
			// smallest start.
			return features.get( 0).getFrom();
		}
		@Override
		public int getFrom( int index) {
			return features.get( index).getFrom();
		}
		@Override
		public int getTo() {
			// Last feature in list order, not the largest end: sorted (5,50),(10,20) gives 20.
			return features.get( features.size()-1).getTo();
		}
		@Override
		public int getTo( int index) {
			return features.get( index).getTo();
		}
				
		//#/////////////////////////////////////////
		//	PRIVATE
		//#/////////////////////////////////////////		
		private void sort() {
			Collections.sort( features);
		}
		private FeaturePrimitiveDataUnit toPrimitive() {
			
			FeaturePrimitiveDataUnit dataUnit = new FeaturePrimitiveDataUnit( features.size());
			for( Feature feature: this.features) {
				dataUnit.addData( feature.getFrom(), feature.getTo());
			}
			
			return dataUnit;
		}
		@Override
		public Iterator<Feature> iterator() {			
			return features.iterator();
		}
		

	}

	private class Feature implements Comparable<Feature> {

		private final int from;
		private final int to;

		private Feature( final int from, final int to) {
			this.from = from;
			this.to = to;
		}

		private int getFrom() {
			return from;
		}

		private int getTo() {
			return to;
		}

		/**
		 * Orders by start only, ignoring end, so (5,8) and (5,50) compare equal.
		 */
		@Override
		public int compareTo(Feature o) {

			if( o == null) {
				return 1;
			}

			if( this == o) {
				return 0;
			}

			if( this.from < o.getFrom()) { 
				return -1;
			}

			if( this.from > o.getFrom()) {
				return 1;
			}

			return 0;

		}

	}

}
