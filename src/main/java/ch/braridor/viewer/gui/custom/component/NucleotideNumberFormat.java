package ch.braridor.viewer.gui.custom.component;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

/**
 * Number formatter to display nucleotide lengths
 *
 * It uses the following units:
 * base nt
 * kilo 1e3 knt
 * mega 1e6 Mnt
 * giga 1e9 Gnt
 *
 */

public class NucleotideNumberFormat extends NumberFormat {

	/**
	 * UID use during the (de)serialization process
	 */
	private static final long serialVersionUID = 7516684847413094532L;

	/**
	 * List of boundaries contained in this {@link NucleotideNumberFormat}
	 * Each boundary defines an interval where the {@link NucleotideNumberFormat} uses one of its suffixes
	 */
	private final List<Boundary> boundaries;

	/**
	 * Default number formatter
	 */
	private final NumberFormat formatter;

	/**
	 * Base term for nucleotides
	 */
	private final String base;

	/**
	 * Separator and unit prefixes for this instance of {@link NucleotideNumberFormat}
	 */
	private final String separator, kilo, mega, giga;

	public NucleotideNumberFormat() {
		boundaries = new ArrayList<Boundary>();
		// "#.#" keeps at most one decimal and drops a trailing zero: 1500 becomes "1.5 knt", 2000
		// becomes "2 knt" and 1234 becomes "1.2 knt".
		formatter = new DecimalFormat("#.#");
		base = "nt";
		separator = " ";
		kilo = "k";
		mega = "M";
		giga = "G";
		// The intervals are half-open and contiguous. 1000 falls in the kilo interval ("1 knt"),
		// and negative numbers use plain nt.
		boundaries.add(new Boundary(-Double.MAX_VALUE, 1e3, separator + base));
		boundaries.add(new Boundary(1e3, 1e6, separator + kilo + base));
		boundaries.add(new Boundary(1e6, 1e9, separator + mega + base));
		boundaries.add(new Boundary(1e9, Double.MAX_VALUE, separator + giga + base));
	}

	/**
	 * Gets the corresponding boundary for the input number
	 * @param number length in nucleotides
	 */
	private Boundary getBoundary(final double number) {
		// Intervals do not overlap, so at most one matches. The method returns null when none
		// holds the number, for example NaN or Double.MAX_VALUE.
		for (final Boundary boundary : boundaries)
			if (boundary.isInBoundary(number))
				return boundary;
		return null;
	}

	@Override
	public StringBuffer format(final double number, final StringBuffer toAppendTo, final FieldPosition pos) {
		return toAppendTo.append(formatNumber(number));
	}

	@Override
	public StringBuffer format(final long number, final StringBuffer toAppendTo, final FieldPosition pos) {
		return toAppendTo.append(formatNumber(number));
	}

	@Override
	public Number parse(final String source, final ParsePosition parsePosition) {
		return null;
	}

	/**
	 * Parses a formatted length such as "1.5 knt" back to a number of nucleotides
	 * @param source formatted length
	 * @return <code>float</code> number of nucleotides
	 */
	public float parseNucleotide(final String source) {
		// source must contain the separator, in the form "value unit". For example "1.5 knt"
		// splits into "1.5" and "knt", giving 1.5 × 1000 = 1500. Rounding during formatting is not
		// undone, so "1.2 knt" gives 1200 even if the original value was 1234.
		final String[] tokens = source.split(separator);
		int factor = 1;
		// "nt" contains none of k, M or G, so plain nucleotide values keep a factor of 1.
		// 1000000000 still fits in an int.
		if (tokens[1].indexOf(kilo) >= 0)
			factor = 1000;
		else if (tokens[1].indexOf(mega) >= 0)
			factor = 1000000;
		else if (tokens[1].indexOf(giga) >= 0)
			factor = 1000000000;
		return Float.parseFloat(tokens[0]) * factor;
	}

	/**
	 * Formats the number depending on its interval
	 * @param number length in nucleotides
	 * @return <code>StringBuffer</code> number formatted as a string
	 */
	private StringBuffer formatNumber(final double number) {
		final Boundary boundary = getBoundary(number);
		final String suffix = boundary.getSuffix();
		// The nt interval's lower bound is -Double.MAX_VALUE, so the divisor becomes 1 and the
		// value is shown unscaled. Other intervals divide by their lower bound: 2.5e6 / 1e6 gives
		// "2.5 Mnt".
		final String formatted = formatter.format(number / Math.max(boundary.getLower(), 1));
		return new StringBuffer(formatted).append(suffix);
	}

	/**
	 * Half-open interval [lower, upper) paired with the unit suffix used for numbers inside it.
	 */
	private class Boundary implements Serializable {

		/**
		 * UID used during the (de)serialization process
		 */
		private static final long serialVersionUID = 4516869209855794535L;

		/**
		 * Lower and upper bound
		 */
		private final double lower, upper;

		/**
		 * Suffix used when the input number is with the interval
		 */
		private final String suffix;

		/**
		 * Creates a <code>Boundary</code>
		 * @param lower lower bound
		 * @param upper upper bound
		 * @param suffix suffix used when the input number is with the interval
		 */
		public Boundary(final double lower, final double upper, final String suffix) {
			this.lower = lower;
			this.upper = upper;
			this.suffix = suffix;
		}

		/**
		 * Checks whether the input is the boundary interval
		 * @param number number to check in the boundary interval
		 * @return <code>true</code> if <code>number</code> is in boundary interval, <code>false</code> otherwise
		 */
		public boolean isInBoundary(final double number) {
			if (number >= lower && number < upper)
				return true;
			return false;
		}

		/**
		 * Gets the lower bound of this boundary
		 * @return <code>double</code> value of the lower bound of this boundary
		 */
		private double getLower() {
			return lower;
		}

		/**
		 * Gets the suffix stored in this boundary
		 * @return <code>String</code> value of the suffix stored in this boundary
		 */
		private String getSuffix() {
			return suffix;
		}

	}

}
