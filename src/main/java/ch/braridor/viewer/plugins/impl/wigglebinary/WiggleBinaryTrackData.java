/*
 * Wiggle data model for binary wiggle tracks, cached in the region named by
 * WiggleBinaryRegion.name.
 */
package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.track.data.WiggleData;

public class WiggleBinaryTrackData extends WiggleData
{
    private static final long serialVersionUID = 4296695117412684962L;


    public WiggleBinaryTrackData()
    {
            super(WiggleBinaryRegion.name);
    }
}
