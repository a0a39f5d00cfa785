/*
 * Runs a filter over a list of tracks in the background, one chromosome at a time, and merges the
 * per-chromosome results into a WrapperFilterResult bounded by the filter's limit. When the filter
 * names no chromosome, every known chromosome is processed. Specific filters, and chunks whose
 * start equals their end, make each track filter; otherwise the chunk itself becomes the result,
 * attributed to a placeholder track.
 */
package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.WrapperFilterResult;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.tracks.IFilterable;

import java.awt.Color;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

public class SwingWorkerFilter extends SwingWorkerParent{
	
	private final List<IFilterable> tracks;
	private final WrapperFilter filter;
	/**
	 * Placeholder source for results that are a bare chunk rather than a track's output; its
	 * filter returns null.
	 */
	private final IFilterable dummy;

	public SwingWorkerFilter(JFrame frame, List<IFilterable> tracks, WrapperFilter filter){
		super(frame);
		this.tracks = tracks;
		this.filter = filter;
		this.dummy = new IFilterable(){

				@Override
				public Locations filter(WrapperFilter filter, String chromID, int chromLength) throws Exception {
					return null;
				}

				@Override
				public String toString() {
					return "dummy track";
				}

				@Override
				public Color getDisplayableColor() {
					return Color.WHITE;
				}
			};
	}

	@Override
	protected Object doInBackgroundChild() throws Exception {
		return this.filter(this.tracks, this.filter);
	}



	private final WrapperFilterResult filter(List<IFilterable> tracks, WrapperFilter filter) throws Exception{

		final WrapperFilterResult result = new WrapperFilterResult(filter.getLimit());
		
		Set<String> chromIDs = filter.getChromIDs();
		WrapperFilterResult temp;
		int count = 0;
		
		// case no specific chromosome was chosen, we filter on all possible chromosome
		if(  chromIDs== null || chromIDs.isEmpty() ){
			chromIDs = DataFactory.getChromosomes().getChromosomesIDs();
		}

		for( String tmpID : chromIDs ){

			// update dialog
			this.updateDialog(false, "Filtering on chromosome "+tmpID);

			// Once the limit is reached, the remaining chromosomes are skipped but still counted,
			// so progress still reaches its total.
			if( ! result.isLimitReached() ){

				// filter on current chromosome
				temp = this.filter(tracks, filter, tmpID);

				// concatenate all results
				result.addResults(temp);
			}

			// update progress bar status
			count++;
			this.setProgress(count, chromIDs.size());

			// Cancellation is checked after each chromosome, so the current one always finishes
			// first.
			if( this.isCancelling() ){
				break;
			}
		}
		
		return result;
	}


	private final WrapperFilterResult filter(List<IFilterable> tracks, WrapperFilter filter, String chromID) throws Exception{

		int from = filter.getChunk().getFrom();
		int to = filter.getChunk().getTo();

		// create empty results
		final WrapperFilterResult result = new WrapperFilterResult(filter.getLimit());


		// case filter on specific regions or no from/to chunk defined
		if( filter.isSpecific() || from == to ){

			for( IFilterable track : tracks ){
				Locations locations = track.filter(filter, chromID, DataFactory.getChromosomes().getChromosome(chromID).getLength());
				result.addLocations(track, locations);
			}
			return result;
		}

		// case filter on whole genome or whole chromosome
		if( from == Integer.MIN_VALUE ){
			// The sentinels widen the chunk to the whole chromosome: MIN_VALUE to MAX_VALUE on a
			// chromosome of length 5000 gives 0 to 5000.
			from = 0;
		}
		if( to == Integer.MAX_VALUE ){
			to = DataFactory.getChromosomes().getChromosome(chromID).getLength();
		}

		// add only the defined chunk
		result.addLocations(this.dummy, new Locations(new Location(chromID, from, to)));

		return result;
	}
	
}
