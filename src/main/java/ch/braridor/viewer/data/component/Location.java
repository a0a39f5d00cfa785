/*
 * Holds one chromosome region as plain mutable fields with an optional id. Sorting looks only at
 * from, to and chromosome, while equality and the hash also include the id, so two regions that
 * differ only by id compare as 0 yet are not equal.
 */
package ch.braridor.viewer.data.component;

import java.io.Serializable;
import java.util.Objects;

/**
 * A region of a chromosome, optionally named by an id (gene, band, bookmark description).
 * Locations are ordered by from, then to, then chromosome.
 */
public class Location implements Comparable<Location>, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String chromosome;
	private int from;
	private int to;

	public Location() {
	}

	public Location(String id, String chromosome, int from, int to) {
		this.id = id;
		this.chromosome = chromosome;
		this.from = from;
		this.to = to;
	}

	public Location(String chromosome, int from, int to) {
		this(null, chromosome, from, to);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChromosome() {
		return chromosome;
	}

	public void setChromosome(String chromosome) {
		this.chromosome = chromosome;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	@Override
	public int compareTo(Location o) {
		// Ascending from decides first, and to breaks ties: 100-200 sorts before 100-300.
		if (from != o.from)
			return from < o.from ? -1 : 1;
		if (to != o.to)
			return to < o.to ? -1 : 1;
		// String.valueOf turns a null chromosome into the text "null", so null chromosomes sort as
		// that word instead of throwing.
		return String.valueOf(chromosome).compareTo(String.valueOf(o.chromosome));
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, chromosome, from, to);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Location other = (Location) obj;
		return from == other.from && to == other.to && Objects.equals(chromosome, other.chromosome)
				&& Objects.equals(id, other.id);
	}

	@Override
	public String toString() {
		// A null or empty id is left out: id "x" gives "x chr1:100-200", and no id gives
		// "chr1:100-200".
		return (id == null || id.isEmpty() ? "" : id + " ") + "chr" + chromosome + ":" + from + "-" + to;
	}
}
