/*
 * Score track of wiggle data that carries a WiggleHeader, whose name and description form its text
 * representation.
 */
package ch.braridor.viewer.data.component.track.data;

public class WiggleData extends ScorePrimitiveTrackData{
	
	private static final long serialVersionUID = 7483993117550197886L;
	
	private WiggleHeader wiggleHeader = new WiggleHeader();
	
	/**
	 * Passes "wiggle" as the region to the parent.
	 */
	public WiggleData() {
		super("wiggle");
	}
	
	public WiggleData(String region) {
		super(region);
	}

	@Override
	public String toString()
	{
		return new StringBuilder("Wiggle header : ").append(wiggleHeader.getName()).append(" ").append(wiggleHeader.getDescription()).toString();
	}
	
	
	public WiggleHeader getWiggleHeader() {
		return wiggleHeader;
	}
	public void setWiggleHeader(WiggleHeader wiggleHeader) {
		this.wiggleHeader = wiggleHeader;
	}

}
