package ch.braridor.viewer.data.component.biological;

import java.io.Serializable;

public class ExonData implements Serializable, Comparable<ExonData>{


	private static final long serialVersionUID = -6532424940893651392L;
	/**
     * Ensembl stable ID
     */
    private final String ensemblStableID;
	
	/**
	 * Start of this exon in the gene
	 */
	private final int start;
	
	/**
	 * Where the exon end in this gene.
	 */
	private final int end;
	
	//////////////////////////////////////////////////////////////////////////
	//////////////////////// CONSTRUCTOR & EQUALS  --  HASHCODE //////////////
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * @param ensemblStableID the ensemblStable id
	 * @param start exon start position.
	 * @param end exon end position.
	 */
	public ExonData(String ensemblStableID, int start, int end) {
	    // The ID must not be null, since intern() is called on it. Interning lets exons with the
	    // same ID share one string.
	    this.ensemblStableID = ensemblStableID.intern();
        this.start  = start;
		this.end    = end;
	}
	
	/**
	 * Uses the same three fields as equals, so equal exons hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + end;
        result = prime
                * result
                + ((ensemblStableID == null) ? 0 : ensemblStableID.hashCode());
		result = prime * result + start;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExonData other = (ExonData) obj;
        if (end != other.end) {
            return false;
        }
        if (ensemblStableID == null) {
            if (other.ensemblStableID != null)
                return false;
        } else if (!ensemblStableID.equals(other.ensemblStableID))
            return false;
        if (start != other.start) {
            return false;
        }
		return true;
	}

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// PUBLIC ACCESSIBLE CODE //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * @return the end
     */
    public int getEnd() {
        return end;
    }

    /**
     * @return the start
     */
    public int getStart() {
        return start;
    }

    /**
     * @return the ensemblStableID
     */
    public String getEnsemblIDV() {
        return ensemblStableID;
    }

    /**
     * Only start is compared, so two exons with the same start compare as 0 even when their ID or
     * end differ. A TreeSet such as GeneData's exons keeps just the first of them.
     */
    @Override
    public int compareTo(ExonData o) {
        // exons are ordered by their start position
        final int otherStart = o.getStart(); 
        if (start == otherStart)
            return 0;
        return (start > otherStart) ? 1 : -1;
    }
    
	
	
}
