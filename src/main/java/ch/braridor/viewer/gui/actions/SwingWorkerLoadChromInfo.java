package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.data.component.chromosome.BandingData;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.data.remoteaccess.BiomartMYSQL;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

/**
 * Downloading chromosomes informations (at present only about bands)
 */
public class SwingWorkerLoadChromInfo extends SwingWorkerInterruptibleParent
{
	private final Map<String, Chromosome> hashChromosomes;
	private final Map<String, String> colorCode;
	private final Biomart dataSource;
	
	public SwingWorkerLoadChromInfo (JFrame parentFrame, Biomart dataSource)
	{
		super(parentFrame);
		
		this.dataSource = dataSource;
		// This map is filled in place and then handed back to DataFactory as the chromosome map.
		this.hashChromosomes = DataFactory.getChromosomes().getSortedChromosomeMap();
		this.colorCode = new HashMap<String, String>();
		// Band stain names map to "r,g,b" strings. "default" is used for any stain not listed,
		// including a null one.
		this.colorCode.put ("gneg", "255,255,255");
		this.colorCode.put ("gpos25", "217,217,217");
		this.colorCode.put ("gpos50", "153,153,153");
		this.colorCode.put ("gpos75", "102,102,102");
		this.colorCode.put ("gpos100", "0,0,0");
		this.colorCode.put ("gvar", "224,224,224");
		this.colorCode.put ("default", "112,128,144");	
	}
	
	protected Object doInBackgroundChild() throws Exception 
	{
		loadChromInfo (this.dataSource, this.hashChromosomes);
		return this.hashChromosomes;
	}
	
	/**
	 * Get chromosomes information (only bands up to now). Check cache before
	 * sending request.
	 * @param hashChromosomes the map containing the 'void' chromosomes objects
	 * that will be feeded
	 */
	private void loadChromInfo(Biomart dataSource, Map<String, Chromosome> hashChromosomes) throws SQLException, IOException, CacheException
	{
		if (dataSource != null)
		{
			// The cache is tried first. Only a miss for any chromosome triggers a download, after
			// which the whole map is written back to the cache.
			boolean status = loadFromCache(dataSource.getAssemblyVersion(), hashChromosomes);
			
			if (status == false)
			{
				this.downloadChromInfo(dataSource, hashChromosomes);
				this.saveIntoCache(dataSource.getAssemblyVersion(), hashChromosomes);
			}
			
			/*
			 * do not forget to update the chromosome map !
			 */
			DataFactory.getChromosomes().setHashChromosomes(hashChromosomes);
		}
	}
	
	/**
	 * Check if all existing chromosomes have information in the cache
	 * and put it into the given map if positive
	 * 
	 * @return true if all chromosomes information was found in the cache,
	 * false if it must be downloaded
	 */
	private boolean loadFromCache(String version, Map<String, Chromosome> hashChromosomes)
	{
		Chromosome data;
		
		// With no known chromosomes, this returns false so that a download is forced.
		if (DataFactory.getChromosomes().isEmpty()) return false;
		
		try
		{
			for (String chromID : DataFactory.getChromosomes().getChromosomesIDs())
			{
				data = DataFactory.getData().getChromInfo(version, chromID);
				
				// One missing chromosome makes the whole load count as a miss, but entries put
				// earlier remain in the map.
				if (data == null) return false;
				hashChromosomes.put(chromID, data);
			}
			
		} catch (CacheException c)
		{
			// A cache error is treated as a miss.
			return false;
		}
		
		/*
		 * here, all chromosomes have information referenced in cache
		 */
		return true;
	}
	
	/**
	 * Put chromosomes informations into cache. Will erase existing data.
	 */
	private void saveIntoCache(String version, Map<String, Chromosome> hashChromosomes) throws CacheException
	{
		Chromosome data;
		
		for (String chromID : hashChromosomes.keySet())
		{
			data = hashChromosomes.get(chromID);
			DataFactory.getData().addChromInfo(version, chromID, data);
		}
	}
	
	/**
	 * Effectively downloading chromosomes information (Focus on band)
	 */
	private void downloadChromInfo(Biomart currentDataSource, Map<String, Chromosome> hashChromosomes) throws CacheException, SQLException, IOException
	{
		ResultSet rs;
		Chromosome chromosome;
		BandingData band;
		String chromID;
		int bandStart;
		int bandEnd;
		String bandName;
		String bandColorCode;
		String rgb;
		Color color;
		
		// Only BiomartMYSQL sources are queried. For other types the map is left unchanged, and
		// the caller still saves it.
		if (currentDataSource instanceof BiomartMYSQL)
		{
			try
			{
				rs = (ResultSet) currentDataSource.getChromBanding();
				
				if (rs != null)
				{
					chromID = null;
					bandName = null;
					bandColorCode = null;
					bandStart = 0;
					bandEnd = 0;
					chromosome = null;
					band = null;
					color = null;
					
					while (rs.next())
					{
						// The result columns are, in order: band name, stain, start, end,
						// chromosome ID.
						bandName = rs.getString(1);
						bandColorCode = rs.getString(2);
						bandStart = rs.getInt(3);
						bandEnd = rs.getInt(4);
						chromID = rs.getString(5);

						/*
						 * simple chromosome, loaded retrieve band color (or give default
						 * color if not found) and save it in band object
						 */
						if (DataFactory.getData().getChromosomes().isAChromosome(chromID))
						{
							chromosome = hashChromosomes.get(chromID);
							band = new BandingData(bandStart, bandEnd);
							rgb = colorCode.get(bandColorCode);
							
							// A chromosome missing from the map gets an empty one, so its bands
							// are not lost.
							if (chromosome == null)
							{
								chromosome = new Chromosome ();																
								hashChromosomes.put (chromID, chromosome);
							}
							if (rgb == null) color = Utils.rgb2Color (this.colorCode.get ("default"));
							else color = Utils.rgb2Color (rgb);
							
							band.setColor (color);
							band.setStart (bandStart);
							band.setEnd (bandEnd);
							// Band names repeat across chromosomes, so interning lets them share
							// one string.
							chromosome.addBand (bandName.intern (), band);
						}
					}	
				}
			} finally
			{
				// The data source is closed even when reading the rows throws.
				currentDataSource.close();
			}
		}
	}
}
