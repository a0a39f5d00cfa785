package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * Immutable event carrying the gene filter criteria; every getter returns the value given to the
 * constructor.
 */
public class FilterGeneEvent extends EventObject {

	private static final long serialVersionUID = 3204297157261591249L;
	private final int from;
	private final int to;
	private final int at;
	private final String withID;
	private final String onChromosome;
	private final String biotype;

	/**
	 * An Event for filtered genes
	 * @param source the source of the event
	 * @param from the start of region to search in
	 * @param to the end of the region
	 * @param at the position
	 * @param withID the search based on gene ID
	 * @param onChromosome the chromosome identifier
	 * @param biotype the gene biotype
	 */
	public FilterGeneEvent(Object source, int from, int to, int at, String withID, String onChromosome, String biotype) {
		super(source);
		this.from = from;
		this.to = to;
		this.at = at; 
		this.withID = withID;
		this.onChromosome = onChromosome;
		this.biotype = biotype;
	}
	/**
	 * Fields are joined with single spaces and null strings print as "null", so this output is for
	 * logging, not parsing.
	 */
	@Override
	public String toString(){
		return
				getClass().getName() +
				" : " + from +
				" " + to +
				" " + at +
				" " + withID +
				" " + onChromosome +
				" " + biotype;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public int getAt() {
		return at;
	}

	public String getWithID() {
		return withID;
	}

	public String getOnChromosome() {
		return onChromosome;
	}

	public String getBiotype() {
		return biotype;
	}
}
