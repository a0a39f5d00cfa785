/*
 * Cache region for binary wiggle data, registered under the fixed name that WiggleBinaryTrackData
 * passes to its superclass.
 */
package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.cache.region.AbstractCacheRegion;

public class WiggleBinaryRegion extends AbstractCacheRegion
{
    public static final String name = "wiggleBinary";

    public WiggleBinaryRegion(int size, boolean clearable)
    {
        super(name, size, clearable);
    }
}
