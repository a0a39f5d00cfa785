package ch.braridor.viewer.data.saver;

import ch.braridor.viewer.data.component.track.data.WiggleData;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.jcs.access.exception.CacheException;

/**
 * Saves your previously loaded/calculated wiggle track into a Wiggle (.wig) file
 *
 */
public class WiggleSaver extends AbstractTextSaver {
	/**
	 * Appended after a dot to the source file's name, e.g. "sample.wig".
	 */
	public static final String extension = "wig";
	private final WiggleData wiggleTrackData;
	private final WrapperSlices slices;


	/**
	 * Constructor
	 * 
	 * @param parent Target parent directory of the file
	 * @param wiggleTrackData {@link WiggleData} that is loaded
	 * @param slices {@link WrapperSlices} to validate the {@link ScorePrimitiveDataUnit}s
	 * @throws IOException 
	 */
	public WiggleSaver(File parent, WiggleData wiggleTrackData, WrapperSlices slices) throws IOException {
		super(parent, wiggleTrackData.getFileLoadedFrom(), extension);
		this.wiggleTrackData = wiggleTrackData;
		this.slices = slices;
	}

	@Override
	protected void saveChild() throws IOException, CacheException {
		// The header line comes first and every data line follows it.
		saveHeader(wiggleTrackData.getWiggleHeader());

		ScorePrimitiveDataUnit dataUnit;
		int from, to;
		float score;
		for (String chromID: wiggleTrackData.getGroupIDs()) {
			// Entries of this array can be null and are skipped.
			AbstractCacheableDataUnit[] dataUnits = wiggleTrackData.getFromCacheFor(chromID);
			for (int j=0 ; j<dataUnits.length ; j++) {
				// Every cached unit is cast to ScorePrimitiveDataUnit; a unit of any other type
				// throws ClassCastException.
				dataUnit = (ScorePrimitiveDataUnit) dataUnits[j];

				if (dataUnit != null) {
					for (int element=0 ; element < dataUnit.getNbrElements() ; element++) {
						from = dataUnit.getFrom(element);
						to = dataUnit.getTo(element);
						score = dataUnit.getScore(element);
						
						// With no slices, every element is written. Otherwise only elements that
						// hasSlice accepts for this chromosome are kept.
						if (slices.isEmpty() || slices.hasSlice(chromID, from, to)) {
							// One line per element, e.g. ID 1, from 100, to 200 and score 0.5 give
							// "chr1 100 200 0.5".
							getBw().write("chr"+chromID+" "+from+" "+to+" "+score);
							getBw().newLine();
						}
					}
				}
			}
		}
	}


	/**
	 * @param header Information contained in the first line of the Wiggle file
	 * @throws IOException When the writing to the file goes wrong
	 */
	private void saveHeader(WiggleHeader header) throws IOException {
		// The header is a single line of space-separated key=value pairs after "track". Boolean
		// flags are written as on or off.
		getBw().write("track ");
		getBw().write("type="+header.getType()+" ");
		getBw().write("name=\""+header.getName()+"\" ");
		getBw().write("description=\""+header.getDescription()+"\" ");
		getBw().write("visibility="+header.getVisibility().getValue()+" ");
		getBw().write("color="+Utils.color2RGB(header.getColor())+" ");
		getBw().write("altColor="+Utils.color2RGB(header.getAltColor())+" ");
		getBw().write("priority="+header.getPriority()+" ");
		getBw().write("autoScale=");
		if (header.isAutoScale()) {
			getBw().write("on "); 
		} else {
			getBw().write("off "); //NOSONAR performance is not important here
		}
		getBw().write("gridDefault=");
		if (header.isGridDefault()) {
			getBw().write("on "); 
		} else {
			getBw().write("off "); //NOSONAR performance is not important here
		}

		int[] tempInt;
		tempInt = header.getMaxHeightPixels();
		// Reads the first three entries joined by colons, e.g. {128, 64, 11} gives "128:64:11".
		getBw().write("maxHeightPixels="+tempInt[0]+":"+tempInt[1]+":"+tempInt[2]+" ");
		getBw().write("graphType="+header.getGraphType().getValue()+" ");

		float[] tempFloat;
		tempFloat = header.getViewLimits();
		// Reads the first two entries joined by a colon, e.g. {0.0, 10.0} gives "0.0:10.0".
		getBw().write("viewLimits="+tempFloat[0]+":"+tempFloat[1]+" ");
		getBw().write("yLineMark="+header.getYLineMark()+" ");
		getBw().write("yLineOnOff=");
		if (header.isYLineOnOff()) {
			getBw().write("on "); 
		} else {
			getBw().write("off "); //NOSONAR performance is not important here
		}
		getBw().write("windowFunction="+header.getWindowingFunction().getValue()+" ");
		getBw().write("smoothingWindow=");
		if (header.isSmoothingWindow()) {
			getBw().write("on "); 
		} else {
			getBw().write("off "); //NOSONAR performance is not important here
		}

		// Ends the header line; the trailing space after the last pair is kept.
		getBw().newLine();
	}

}
