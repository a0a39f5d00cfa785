/*
 * Cache region under the bam extension, which passes 100000 and true to the base class.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.cache.region.AbstractCacheRegion;

/**
 * Region for the bam files
 * 
 */
public class BAMRegion extends AbstractCacheRegion {

	public BAMRegion() {
		super(BAMFormat.EXTENSION, 100000, true);
	}
	
}
