package ch.braridor.viewer.data.component.biological;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds all needed information about a given gene.
 */
public class GeneData implements Serializable{

    private static final long serialVersionUID = 579006023754277350L;

    /**
     * Ordered by ExonData.compareTo, that is by ascending start. Adding an exon whose start is
     * already present leaves the set unchanged.
     */
    private final Set<ExonData> exons               = new TreeSet<ExonData>();
	
    /**
     * Keys are interned transcript IDs; see addTranscript.
     */
    private final Map<String, TranscriptData> transcripts = new HashMap<String, TranscriptData>();
	
	/**
	 * Start position of the gene on the genome
	 */
	private int start;
	
	/**
	 * End position of the gene on the genome
	 */
	private int end;
	
	/**
	 * 21, 22, X, Y, MT
	 */
	private String chromosome;
	
	/**
	 * Ensembl gene stable ID.
	 */
	private String displayID;
	
	/**
     * Gene description
     */
    private String description;
    
    /**
     * KNOWN, KNOWN_CDS, NOVEL_CDS, NOVEL_TRANSCRIPT, PUTATIVE, PROBLEMATIC, PREDICTED
     */
    private String confidence;
    
    /**
     * Gene biotype.
     */
    private String biotype;
    
    /**
     * Is the gene on the forward or reversed phase?
     */
    private boolean forward;
    
	//////////////////////////////////////////////////////////////////////////
	//////////////////////// GETTERS & SETTERS ///////////////////////////////
	//////////////////////////////////////////////////////////////////////////	

    /**
     * @return the end
     */
    public int getEnd() {
        return end;
    }

    /**
     * @param end the end to set
     */
    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * @return the start
     */
    public int getStart() {
        return start;
    }

    /**
     * @param start the start to set
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * @return the chromosome
     */
    public String getChromosome() {
        return chromosome;
    }

    /**
     * @param chromosome the chromosome to set
     */
    public void setChromosome(String chromosome) {
        // A null argument is ignored and the previous value kept. Interning lets many genes on the
        // same chromosome share one string; the other string setters follow the same rule.
        if (chromosome != null)
            this.chromosome = chromosome.intern();
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        if (description != null)
            this.description = description.intern();
    }

    /**
     * @return the confidence
     */
    public String getConfidence() {
        return confidence;
    }

    /**
     * @param confidence the confidence to set
     */
    public void setConfidence(String confidence) {
        if (confidence != null)
            this.confidence = confidence.intern();
    }

    /**
     * @return the biotype
     */
    public String getBiotype() {
        return biotype;
    }

    /**
     * @param biotype the biotype to set
     */
    public void setBiotype(String biotype) {
        if (biotype != null)
            this.biotype = biotype.intern();
    }

    /**
     * @return the displayID
     */
    public String getDisplayID() {
        return displayID;
    }

    /**
     * @param displayID the displayID to set
     */
    public void setDisplayID(String displayID) {
        if (displayID != null)
            this.displayID = displayID.intern();
    }

    /**
     * @return the forward
     */
    public boolean isForward() {
        return forward;
    }

    /**
     * @param forward the forward to set
     */
    public void setForward(boolean forward) {
        this.forward = forward;
    }

    /**
     * @return the exons
     */
    public Set<ExonData> getExons() {
        // Returns the live set, so exons added through it are kept in start order like those from
        // addExon.
        return exons;
    }

    /**
     * @return the transcripts
     */
    public Map<String, TranscriptData> getTranscripts() {
        // Returns the live map, not a copy.
        return transcripts;
    }

    /**
     * @param transcriptID the id of requested transcript
	 * @return a TranscriptData instance, null if given id isn't from one
	 *         of the transcripts in this gene.
	 */
	public TranscriptData getTranscript(String transcriptID) {
		return transcripts.get(transcriptID);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//////////////////// BUILDER & PREPARATION CODE  /////////////////////////
	//////////////////////////////////////////////////////////////////////////
	
	/**
     * Get the exon object associated to this exon ID.
     * @param exonID the id of the exon
     * @return the Exon object, or null if doesn't exist.
     */
    public ExonData getExon(String exonID) {
        // Linear scan in start order. It returns the first exon with a matching ID, and null for a
        // null exonID.
        for (ExonData exon : exons) {
            if (exon.getEnsemblIDV().equals(exonID))
                return exon;
        }
        return null;
    }
	
	/**
	 * Add a new exon in this gene.
	 * @param exonID the id of exon.
	 * @param exon the associated exon object.
	 */
	public void addExon(String exonID, ExonData exon) {
	    // Lookup by ID relies on the ID held inside the exon, see getExon. A null exon throws
	    // NullPointerException from the TreeSet comparison.
	    exons.add(exon);
	}
	
	
	/**
	 * Add a new transcript in this gene.
	 * @param transcriptID the id of transcript.
	 * @param transcript the associated transcript object.
	 */
	public void addTranscript(String transcriptID,
			TranscriptData transcript) {
		// A null ID is silently dropped; a repeated ID replaces the earlier transcript.
		if (transcriptID != null)
			transcripts.put(transcriptID.intern(), transcript);
	}

}
