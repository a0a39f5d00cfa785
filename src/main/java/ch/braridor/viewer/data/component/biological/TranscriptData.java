package ch.braridor.viewer.data.component.biological;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * A transcript of a gene: its bounds and its exons, kept in start order.
 */
public class TranscriptData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int start;
	private final int end;
	private final Map<ExonData, String> exons = new TreeMap<ExonData, String>();

	public TranscriptData(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void addExon(String exonID, ExonData exon) {
		exons.put(exon, exonID);
	}

	/**
	 * @return the exons in start order
	 */
	public Collection<ExonData> getExons() {
		return exons.keySet();
	}
}
