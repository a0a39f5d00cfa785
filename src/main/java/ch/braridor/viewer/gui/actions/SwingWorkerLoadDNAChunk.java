package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.SplittableChunk;
import ch.braridor.viewer.data.component.biological.DNAChunkData;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.factories.DataFactory;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

/**
 * Downloading DNA chunk from a remote BioMART server
 */
public class SwingWorkerLoadDNAChunk extends SwingWorkerParent
{
	private final int from;
	private final int to;
	private final String chromID;
	
	public SwingWorkerLoadDNAChunk (JFrame parentFrame, String chromID, int from, int to)
	{
		super(parentFrame);
		this.setDialogButtonState(false);
		// This sets up the progress display before the background task starts.
		this.displayProgress(500);
		
		this.chromID = chromID;
		this.from = from;
		this.to = to;
	}
		
	protected Location doInBackgroundChild() throws Exception 
	{
		return loadDNAChunk();
	}
	
	/**
	 * Find all the DNA chunks missing in the local cache and get them from
	 * the remote server (if any).
	 * 
	 * @return Location the new from and to position which will be now available,
	 * after having possibly downloading chunks. These values will stay the same
	 * as entering values if chunks are already available in the local cache.
	 * Returns 0 as default value for a position not covered by any chunk
	 */
	private Location loadDNAChunk() throws CacheException, SQLException, IOException
	{
		String version;
		int length;
		int cacheFrom = 0;
		int cacheTo = 0;
		SplittableChunk splittableChunk;
		List<Chunk> chunksToDownload;
		List<Chunk> chunksInCache;
		List<Chunk> downloadedChunks = null;
		DNAChunkData dnaChunk;
		Set<Integer> groupKeys = null;
		Biomart currentDatasource;
		
		currentDatasource = DataFactory.getRemoteDataSourceAccess().getCurrentDataSource(); 

		if (currentDatasource != null)
		{
			version = currentDatasource.getAssemblyVersion();
			length = 0;
			// The chunk starts as the whole requested range. Cached ranges are removed from it,
			// leaving only the gaps to download.
			splittableChunk = new SplittableChunk (from, to);
			chunksInCache = new ArrayList<Chunk> ();
			downloadedChunks = new ArrayList<Chunk> ();
			// The TreeSet visits cached chunk starts in ascending order.
			groupKeys = new TreeSet<Integer> (DataFactory.getData().getDNAGroupKeys(version, chromID));
			
			for (Integer start : groupKeys)
			{
				dnaChunk = (DNAChunkData)DataFactory.getData().getDNAChunk(version, chromID, start);
				length = dnaChunk.getSequence().length();
				// A cached chunk covers start to start + length. For example, start 1,000 with a
				// 500 base sequence gives 1,000 to 1,500.
				splittableChunk.remove (start, start + length);
				chunksInCache.add(new Chunk (start, start + length));
			}
			
			// Nothing is requested when the cache already covers the range.
			if (splittableChunk.getChunks().size() > 0)
			{
				chunksToDownload = splittableChunk.getChunks();
				downloadedChunks = downloadDNAChunk(currentDatasource, chunksToDownload);
			}

			/*
			 * take into account the from and/or to values possibly
			 * changed as lowest if DNA getting process was cancelled
			 */ 			
			for (Chunk chunk : downloadedChunks)
			{
				chunksInCache.add(chunk);
			}
			
			// Sorting by position lets the scan below find the chunk holding 'to' in order.
			Collections.sort(chunksInCache);
			// stop at the first chunk containing the 'to' position
			for (Chunk chunk : chunksInCache)
			{
				// A position that no chunk covers leaves 0, so a cancelled or partial download
				// gives a smaller range.
				if (from >= chunk.getFrom() && from <= chunk.getTo()) cacheFrom = chunk.getFrom();
				if (to >= chunk.getFrom() && to <= chunk.getTo())
				{
					cacheTo = chunk.getTo();
					break;
				}
			}	
		}
			
		// Without a current data source, this returns 0 to 0.
		return new Location(null, chromID, cacheFrom, cacheTo);
	}
	
	/**
	 * Download the sequences of the missing chunks and save them into the cache
	 * 
	 * @param chunks the list of nucleotidic base positions for beginning and
	 * end keys of chunks that are missing into the cache
	 */	
	private List<Chunk> downloadDNAChunk(Biomart currentDataSource, List<Chunk> chunks) throws SQLException, IOException, CacheException
	{
		List<Chunk> downloadedChunks = new ArrayList<Chunk> ();
		ResultSet rs = null;
		String sequence = null;
		String chromID = null;
		String version = currentDataSource.getAssemblyVersion();
		int start = 0;
		int nbrSequences = 0;
		DNAChunkData dnaChunk = null;
		
		try
		{
			for (Chunk chunk : chunks)
			{
				updateDialog(true, "Requesting sequence data");
				// The chromosome ID is passed wrapped in single quotes.
				rs = (ResultSet) currentDataSource.getDNAChunk(chunk.getFrom(), chunk.getTo(), new StringBuilder().append("'").append(this.chromID).append("'").toString());

				// Cancellation is only checked after each request returns. Chunks already stored in
				// the cache remain stored.
				if (this.isCancelling ())
				{
					currentDataSource.close();
					break;
				}
			
				if (rs != null)
				{
					// This needs a scrollable result set. The cursor jumps to the end to count rows
					// for the progress bar, then rewinds.
					rs.last();
					nbrSequences = rs.getRow();
					rs.beforeFirst();
					updateDialog(false, "Receiving sequence data");
				
					while (rs.next()) 
					{ 
						sequence = rs.getString(1);
						chromID = rs.getString(2).intern();
						start = rs.getInt(3);
						downloadedChunks.add(new Chunk(start, start + sequence.length()));
						dnaChunk = new DNAChunkData (chromID, sequence);
						// Each row is stored under the chromosome ID and start position that the row
						// itself reports.
						DataFactory.getData().addDNAChunk(version, chromID, start, dnaChunk);
						setProgress(rs.getRow(), nbrSequences);
					}
				}
			}
		}
		finally
		{
			// Closes the last result set, its statement and the connection on every path.
			currentDataSource.close();
		}
		// The list is returned sorted by position.
		Collections.sort(downloadedChunks);
		
		return downloadedChunks;
	}
}
