package ch.braridor.viewer.data.component.track.dataunit;

import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.track.data.BEDLineData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of a BEDDataUnit should be mainly serialisable (for caching)
 * 
 */
public class BEDDataUnit extends AbstractCacheableDataUnit implements Serializable, ISplittable {
	
	private static final long serialVersionUID = 5399491541871287226L;

	/**
	 * May be the list handed to the constructor. addLine and sort then change that caller's list
	 * too.
	 */
	private final List<BEDLineData> lines;
       
	public BEDDataUnit() {
		lines = new ArrayList<BEDLineData>();
    }

	/**
	 * The given list is kept as is, not copied.
	 */
	public BEDDataUnit(final List<BEDLineData> lines) {
		if (lines == null) {
			throw new IllegalArgumentException("Cannot create a null BED wrapper");
		}
		this.lines = lines;
	}
	
	/**
	 * Uses BEDLineData's natural ordering. getSubset and getLowestMappableCoordinate depend on the
	 * order it produces.
	 */
	public void sort() {
		Collections.sort(lines);
	}
	
	public void addLine(final BEDLineData line) {
		lines.add(line);
	}

	/**
	 * Get the BED names that overlap at a given position
	 * 	
	 * @param position
	 * @return null if no overlap could be found. A html formated string otherwise. 
	 */
	public String getNamesAt(final int position) {
		// Both ends of a line are inclusive: a position equal to chromEnd still matches. Names are
		// joined with <br>.
		final StringBuilder names = new StringBuilder("<html>");
		int i = 0;
		for (final BEDLineData line : lines) {
						
			if (position < line.getChromStart()) {
				// too low
				continue;
			}
			
			if (position > line.getChromEnd()) {
				// too high
				continue;
			}
			
			if (i > 0) {
				names.append("<br>");
			}

			names.append(line.getName());
			i++;
		}
		
		if (i > 0) {
			names.append("</html>");
			
			return names.toString();
		} else {
			return null;
		}
	}

	/**
	 * One name per line, in current list order.
	 */
	public String[] getLabels() {
		final String[] labels = new String[getNbrLines()];

		for (int i = 0; i < labels.length; i++) {
			labels[i] = lines.get(i).getName();
		}
		return labels;
	}

	
	/**
	 * The live list, not a copy.
	 */
	public List<BEDLineData> getLines() {
		return lines;
	}
	
	public int getNbrLines() {
		return lines.size();
	}
	
	
	@Override
	public int getLowestMappableCoordinate() {
		// Lines are expected to be ordered, so we just take the first
		return getFrom();
	}
	
	@Override
	public int getBiggestMappableCoordinate() {
		// Start of the last line. Like the other accessors, this throws when there are no lines.
		return this.lines.get(getNbrElements()-1).getChromStart();
	}

	@Override
	public int getLastCoordinate() {
		return getTo();
	}

	@Override
	public int getNbrElements() {
		return lines.size();
	}

	@Override
	public int getFrom() {
		return lines.get(0).getChromStart();
	}

	@Override
	public int getTo() {
		// End of the last line in list order, which is not necessarily the largest end when lines
		// overlap.
		return lines.get(getNbrElements() - 1).getChromEnd();
	}
	
	@Override
	public int getFrom(int at) {
		return lines.get(at).getChromStart();
	}

	@Override
	public int getTo(int at) {
		return lines.get(at).getChromEnd();
	}
	
	/**
	 * Retrieve a subset of the data that are between from (included) and to (excluded)
	 * @param from
	 * @param to
	 * @return the lines starting within the interval
	 */
	@Override
	public ISplittable getSubset(final int from, final int to) {
		// Keeps lines whose start lies in [from, to), sharing the same line objects. The break
		// assumes lines are ordered by start.
		final BEDDataUnit result = new BEDDataUnit();

		for (int i=0; i < lines.size(); i++) {
			BEDLineData line = this.lines.get(i);
			final int chromStart = line.getChromStart();
			
			if (chromStart < from) {
				continue;
			} else if (chromStart >= to) {
				break;
			} else {
				result.addLine(line);
			}
		}
		
		return result;
	}
}
