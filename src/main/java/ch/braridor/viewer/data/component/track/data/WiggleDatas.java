/*
 * Collects wiggle tracks in insertion order in one list; the getter hands out the live list, so
 * callers can change it.
 */
package ch.braridor.viewer.data.component.track.data;

import java.util.ArrayList;
import java.util.List;

public class WiggleDatas{

	private final List<WiggleData> wiggleTrackDatas = new ArrayList<WiggleData>();
	
	public WiggleDatas()
	{
		
	}
	
	public void addWiggleTrack(WiggleData wiggleTrackData)
	{
		wiggleTrackDatas.add(wiggleTrackData);
	}

	public List<WiggleData> getWiggleTrackDatas() {
		return wiggleTrackDatas;
	}

	
}
