/*
 * Serves alignments from an indexed BAM file on demand instead of loading it whole. fillDataUnits
 * turns the mapped reads that start inside one chunk into a cached BAMDataUnit. The display path
 * runs fillRecords to load overlapping records into a WrapperRecords keyed by start, then
 * fillAlignment to lay them out as ChunkRecords in the columns and lines of an AlignmentReads.
 * fillAlignment works only from the WrapperRecords it is given, so fillRecords must fill it for
 * the range first. Each file query opens its own SAMFileReader and closes it in a finally block.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.enums.EnumStackType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMFormatException;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.SAMRecordIterator;

public class BAMData extends AbstractCacheableTrackData {

	private static final long serialVersionUID = 7059758075963851363L;

	/**
	 * fillRecords starts its query this far before the requested window, so from=250000 queries
	 * records overlapping 150000 up to to; mates lying upstream within that distance are then
	 * present for queryMate.
	 */
	private final int defaultRecordMaxWindow = 100000;
	private final File file; 

	/**
	 * Static, so it is shared by all instances; fillDataUnits sets it after a format error and
	 * nothing in this class resets it.
	 */
	public static boolean validationFailed = false;

	public BAMData(File file) {
		super(BAMFormat.EXTENSION);
		this.file = file; 
	}

	public File getFile() {
		return file;
	}

	@Override
	protected void addSplitDataUnit(ISplittable temp, String chrID) {
		return;
	}
	
	// Load lazily
	synchronized void fillDataUnits(String chrID, int from, int to) throws UnsupportedEncodingException {

		// Reads the file only when no unit is stored yet for the chunk starting at from and that
		// start is a known chunk; an already loaded chunk returns at once.
		if(getDataUnitChunks(chrID).get(from) == null) {
			if(getDataUnitChunks(chrID).contains(from)) {

				// rough approach to count features in an interval.
				List<BAMElement> elements = new ArrayList<BAMElement>();

				SAMFileReader inputSam = getSAMFileReader(getFile());
				SAMRecordIterator iterator = null;
				try {
					try {
						iterator = inputSam.queryOverlapping("chr" + chrID, from, to); // chromosome prepended by chr
					} catch(SAMFormatException s) {
						// just silently hide the form validation...
						validationFailed = true;
						// The stringency lives in BAMTrack, so the switch to SILENT also applies
						// to every later reader from getSAMFileReader; the query is retried once,
						// and a second failure propagates.
						BAMTrack.CURRENT_STRINGENCY = SAMFileReader.ValidationStringency.SILENT;
						inputSam.close();
						inputSam = getSAMFileReader(getFile());
						iterator = inputSam.queryOverlapping("chr" + chrID, from, to); // chromosome prepended by chr
					}

					while(iterator.hasNext()) {
						SAMRecord record = iterator.next();
						int start = record.getAlignmentStart();
						// The stored end is one past the alignment end, so a read covering 100 to
						// 149 becomes 100..150.
						int end = record.getAlignmentEnd()+1;
						boolean positive = !record.getReadNegativeStrandFlag(); // this might be tricky...
						
						if(record.getReadUnmappedFlag()) continue;
						// Reads that overlap from but start before it are left out, so a read
						// crossing a chunk boundary is counted only in the chunk where it starts.
						if(start < from) continue;
						elements.add( (new BAMElement(start, end, getHashFor(record), positive)) );
					}
				} finally {
					if(iterator != null) iterator.close();
					inputSam.close();
				}

				// An empty chunk stores no unit, so get(from) stays null and the next call queries
				// the file again.
				if(!elements.isEmpty()) addDataUnitAt(new BAMDataUnit(elements), chrID);
			}
		}
	}
	
	/**
	 * Used to get the mate of the "rec"
	 * Does a QUERY on the BAM file to retrieve the mate
	 */
	SAMRecord getMateFor(SAMRecord rec) {
		// Returns null for a null or unpaired record; otherwise it asks the library for the mate
		// through a fresh reader that, unlike getSAMFileReader, does not apply CURRENT_STRINGENCY.
		SAMRecord res = null;
		// TODO have to also check if the chromosome of the mate is the same
		if(rec != null && rec.getReadPairedFlag()) {
			SAMFileReader inputSam = new SAMFileReader(getFile());
			try {
				res = inputSam.queryMate(rec);
			} finally {
				inputSam.close();
			}
		}
		return res;
	}
	
	/**
	 * Looks for the mate among the records already loaded in wRecords at the mate's alignment
	 * start, without querying the file; it returns null when the mate is not loaded, for instance
	 * when it starts outside the range fillRecords covered.
	 */
	public SAMRecord queryMate(WrapperRecords wRecords, SAMRecord rec) {
		if (!rec.getReadPairedFlag())
			throw new IllegalArgumentException("queryMate called for unpaired read.");
		if (rec.getFirstOfPairFlag() == rec.getSecondOfPairFlag())
			throw new IllegalArgumentException(
					"SAMRecord must be either first and second of pair, but not both.");

		boolean firstOfPair = rec.getFirstOfPairFlag();
		SAMRecord mateRec = null;
		
		List<WrapperRecord> lst = wRecords.getRecordsAt(rec.getMateAlignmentStart());
		for(Iterator<WrapperRecord> it = lst.iterator(); it.hasNext(); ) {
			SAMRecord next = it.next().getRecord();
			if(!next.getReadPairedFlag()) {
				if(rec.getReadName().equals(next.getReadName()))
					throw new SAMFormatException(
							"Paired and unpaired reads with same name: "
									+ rec.getReadName());
				continue;
			}
			// Skips candidates on the same end of the pair as rec or with another read name; a
			// second match throws, so each read name may have only one opposite end at that start.
			if(((firstOfPair) ? next.getFirstOfPairFlag()
					: next.getSecondOfPairFlag())
					|| !rec.getReadName().equals(next.getReadName()))
				continue;
			if(mateRec != null) {
				throw new SAMFormatException(
						"Multiple SAMRecord with read name "
								+ rec.getReadName() + " for "
								+ (firstOfPair ? "second" : "first")
								+ " end.");
			}
			mateRec = next;
		}
		return mateRec;
	}
	
	void fillRecords(WrapperRecords records, List<? extends AbstractCacheableDataUnit> lstDataUnits, 
			String key, int from, int to) throws UnsupportedEncodingException {
		
		records.clear();

		List<SAMRecord> lstAllRecords = getRecordsOverlap(key, from-defaultRecordMaxWindow, to);
		for(SAMRecord rec : lstAllRecords) {
			records.add(rec.getAlignmentStart(), rec);
		}
	}
	
	List<SAMRecord> getRecordsOverlap(String key, int from, int to) {
		List<SAMRecord> res = new ArrayList<SAMRecord>();
		
		SAMFileReader inputSam = getSAMFileReader(getFile());
		SAMRecordIterator iterator = null;
		try {
			iterator = inputSam.queryOverlapping("chr" + key, from, to);
			
			while(iterator.hasNext()) {
				res.add(iterator.next());
			}
		} finally {
			if(iterator != null) iterator.close();
			inputSam.close();
		}
		return res;
	}

	
	void fillAlignment(EnumStackType stackType,
			AlignmentReads alignLower, AlignmentReads alignUpper,
			WrapperRecords records, int from, int to)
			throws UnsupportedEncodingException {

		if((alignLower == null) || alignUpper == null) return;
		
		alignLower.clear();
		alignUpper.clear();
		
		// READ and READ_MATE fill only alignLower, so alignUpper stays empty for them.
		switch (stackType) {
			case READ:
				stackRead(alignLower, records, from, to);
				break;
			case READ_MATE:
				stackReadMate(alignLower, records, from, to);
				break;
			case SEPARATED:
				stackSeparated(alignUpper, alignLower, records, from, to);
				break;
		}
	} 
	
	private void stackRead(AlignmentReads align, WrapperRecords records, int from, int to) {
		
		ChunkRecords tmp;
		for(Integer start : records.getStarts()) {
			// getStarts comes from a TreeMap and so ascends; the loop stops at the first start
			// past to, and AlignmentReads.addElement relies on this ascending order to open
			// columns.
			if(start > to) break;
			for(WrapperRecord w : records.getRecordsAt(start)) {
				SAMRecord rec = w.getRecord();
				tmp = new ChunkRecords(rec);
				align.addElement(tmp);
			}
		}	
	}

	private void stackReadMate(AlignmentReads align, WrapperRecords records, int from, int to) {

		ChunkRecords tmp;
		for(Integer start : records.getStarts()) {
			if(start > to) break;
			for(WrapperRecord w : records.getRecordsAt(start)) {
				SAMRecord rec = w.getRecord();
				// Negative-strand reads never start a chunk, so they appear only as the mate added
				// to a positive read's chunk.
				if(rec.getReadNegativeStrandFlag()) continue;
				tmp = new ChunkRecords(rec); 
				SAMRecord mate = rec.getReadPairedFlag() ? queryMate(records, rec) : null;
				if (mate!=null) tmp.addRecord(mate);
				align.addElement(tmp);
			}
		}
	}
	
	private void stackSeparated(AlignmentReads alignPos, AlignmentReads alignNeg, WrapperRecords records, 
			int from, int to) {

		ChunkRecords tmp;
		for(Integer start : records.getStarts()) {
			if(start > to) break;
			for(WrapperRecord w : records.getRecordsAt(start)) {
				SAMRecord rec = w.getRecord();
				tmp = new ChunkRecords(rec); 
				// fillAlignment passes alignUpper as alignPos, so positive-strand reads go to the
				// upper layout and negative-strand reads to the lower one.
				if(rec.getReadNegativeStrandFlag()) {
					alignNeg.addElement(tmp);
				} else {
					alignPos.addElement(tmp);
				}
			}
		}
	}
	
	public int getNumberElements(String keyID) {
		int res = 0;
		for(AbstractCacheableDataUnit unit : this.getDataUnitsAt(keyID))
			res += ((BAMDataUnit)unit).getNbrElements();
		return res;
	}
	
	private SAMFileReader getSAMFileReader(File f) {
		return getSAMFileReader(f, BAMTrack.CURRENT_STRINGENCY);
	}
	
	private SAMFileReader getSAMFileReader(File f, SAMFileReader.ValidationStringency stringency) {
		SAMFileReader inputSam = new SAMFileReader(f);
		inputSam.setValidationStringency(stringency);
		return inputSam;
	}
	
	/////// INNER CLASS 
	
	public class WrapperRecords {

		// Ordered set of reads aligned
		private final Map<Integer, List<WrapperRecord>> records = new TreeMap<Integer, List<WrapperRecord>>();

		WrapperRecords() {
		}
		
		/**
		 * Adds the read at the given start, several reads can have the same start
		 */
		void add(int start, SAMRecord rec) throws UnsupportedEncodingException {

			// Reads sharing a start are grouped in one list, created on first use, which keeps
			// their insertion order.
			int startID = start;
			if(! records.containsKey(startID)) {
				List<WrapperRecord> lst = new ArrayList<WrapperRecord>();
				records.put(startID, lst);
			}
			
			List<WrapperRecord> lst = records.get(startID);
			lst.add(new WrapperRecord(rec));
		}
		
		void clear() {
			this.records.clear();
		}
		
		boolean containsKey(int startID) {
			return this.records.containsKey(startID);
		}
		
		Set<Integer> getStarts() {
			return this.records.keySet();
		}

		List<WrapperRecord> getRecordsAt(Integer start) {
			List<WrapperRecord> res = new ArrayList<WrapperRecord>();
			// Returns the stored list itself when the start exists, otherwise a new empty list, so
			// callers can iterate without null checks; adding to that empty list stores nothing.
			if(this.records.containsKey(start))
				res = this.records.get(start);
			return res;
		}
		
		int getNumberRecords() {
			int res = 0;
			for(List<WrapperRecord> l : records.values())
				res += l.size();
			return res;
		}
	}

	//////// INNER CLASS 

	private class WrapperRecord {
		
		private final SAMRecord record;
		
		private WrapperRecord(SAMRecord rec) {
			this.record = rec;
		}
		
		private SAMRecord getRecord() {
			return this.record;
		}
	}
	
	class ChunkRecords implements Iterable<SAMRecord> {
		
		private final List<SAMRecord> records = new ArrayList<SAMRecord>();

		private ChunkRecords() {
		}
		
		private ChunkRecords(SAMRecord rec) {
			this();
			this.addRecord(rec);
		}
		
		private void addRecord(SAMRecord rec) {
			this.records.add(rec);
		}
		
		private void sort(Comparator<SAMRecord> comp) {
			Collections.sort(this.records, comp);
		}
		
		int getFrom() {
			return this.records.get(0).getAlignmentStart();
		}
		
		int getTo() {
			// Gives the end of the last record in list order; after sorting by start, a read at
			// 100..200 with its mate at 150..250 gives 250.
			return this.records.get(this.records.size()-1).getAlignmentEnd();
		}
		
		int getNumberRecords() {
			return this.records.size();
		}
		
		@Override
		public Iterator<SAMRecord> iterator() {
			return this.records.iterator();
		}
	}
	
	
	class AlignmentReads {

		/**
		 * Maps column index to line index to chunk; a column is opened by one chunk, and later
		 * chunks stack in it while they start before that chunk's end.
		 */
		private final Map<Integer, Map<Integer, ChunkRecords>> elements = new HashMap<Integer, Map<Integer, ChunkRecords>>(); 
		private final Comparator<SAMRecord> comparator;
		private int blockEnd, currentLine, currentColumn;

		AlignmentReads() {
			comparator = new AlignmentComparator();
		}

		private void addElement(ChunkRecords elem) {

			int blockStart = elem.getFrom();
			int blockEnd = elem.getTo();

			if(this.blockEnd < blockStart) {
				currentLine = 0;
				currentColumn++;
				this.blockEnd = blockEnd;
			} 
			else { 
				currentLine++;
			}

			currentLine = getFreeLine(currentColumn, currentLine, blockStart);
			addElement(elem, currentColumn, currentLine);
		}

		private void addElement(ChunkRecords elem, int column, int line) {

			// Orders the chunk's reads by start before storing it; when getFreeLine checks later
			// chunks, it reads getTo from this stored order.
			elem.sort(this.comparator);
			elements.get(column).put(line, elem);
		}

		int getFreeLine(int column, int currentLine, int blockStart) {

			if(!elements.containsKey(column)) {
				// New column, just add it
				elements.put(column, new HashMap<Integer, ChunkRecords>());
				return currentLine;
			}

			if(elements.containsKey(column-1)) {
				// This detects if the element from the previous column
				// overlap the current element on the current line
				// In that case it adds a new line to the current element
				
				Map<Integer, ChunkRecords> mapPreviousColumn = elements.get(column-1);
				while(	mapPreviousColumn.containsKey(currentLine) && 
						blockStart < mapPreviousColumn.get(currentLine).getTo()
						) {
					currentLine++;
				}
			}
			return currentLine;
		}

		Collection<Integer> getColumns() {
			return elements.keySet();
		}

		Collection<Integer> getLinesFor(Integer column) {
			return elements.get(column).keySet();
		}
		
		ChunkRecords getChunkFor(Integer column, Integer line) {
			return elements.get(column).get(line);
		}
		
		void clear() {
			blockEnd = -1;
			currentLine = 0;
			currentColumn = -1;
			elements.clear();
		}

		boolean isEmpty() {
			return elements.isEmpty();
		}
	}

	private class AlignmentComparator implements Comparator<SAMRecord> {

		@Override
		public int compare(SAMRecord o1, SAMRecord o2) {

			// Compares starts only; reads with equal starts tie and, because Collections.sort is
			// stable, keep their insertion order.
			if(o1.getAlignmentStart() < o2.getAlignmentStart()) {
				return -1;
			} else if(o1.getAlignmentStart() > o2.getAlignmentStart()) {
				return 1;
			} else { 
				return 0;
			}
		}
	}
	
	///////// UTILITY
		
	protected static final int getHashFor(SAMRecord rec) throws UnsupportedEncodingException {
		
		// The same read name and base qualities give the same value; distinct reads can still
		// collide, as with any String hash.
		String s = rec.getReadName()+rec.getBaseQualityString();
		
		return s.hashCode();
	}

}
