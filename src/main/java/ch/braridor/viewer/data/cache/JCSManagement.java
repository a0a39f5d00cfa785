package ch.braridor.viewer.data.cache;

import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.cache.region.AbstractCacheRegion;
import ch.braridor.viewer.data.cache.region.ChromInfoRegion;
import ch.braridor.viewer.data.cache.region.GeneRegion;
import ch.braridor.viewer.data.cache.region.SequenceRegion;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.format.FormatManager;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.factories.DataFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

/**
 * Class handling the JCScache, populating the config file, calls to getCache and so on.
 * Regions are specific for each species and version needed.
 *
 *
 */
public class JCSManagement {

  private final String configFileName;

  private final Map<AbstractSpecies, Map<String,Map<String,JCSRegionProperties>>> regions;

  // default size of a gene group: 100k
  public final static int defaultRegionSize = 100000;
  private final char jcsSeparator = '/';

  public final static String NO_VERSION = "no_version";

  /**
   * Constructor
   *
   *
   * @param cachePath
   * @throws CacheException
   * @throws IOException
   */
  public JCSManagement(String cachePath) throws IOException, CacheException {

    this.configFileName = "cache.ccf";
    this.regions = new LinkedHashMap<AbstractSpecies, Map<String,Map<String,JCSRegionProperties>>>();

    File cacheDirectory = new File(cachePath);
    String jcsStylePath = cachePath.replace(File.separatorChar, jcsSeparator);
    generateRegions(jcsStylePath);
    generateCache(cacheDirectory);
    this.setInstances();
  }

  /**
   * Generates Regions according to the versions available from the remote data source
   *
   * @param cachePath
   */
  private void generateRegions(String cachePath) throws CacheException{

    AbstractCacheRegion geneRegion = new GeneRegion(defaultRegionSize,
            false);
    AbstractCacheRegion sequenceRegion = new SequenceRegion(1000,
            false);
    AbstractCacheRegion chromInfoRegion = new ChromInfoRegion(50,
            false);


    for (AbstractSpecies species: SpeciesProvider.getInstance().getSpecies().values() ) {

      SpeciesSelectionObserver.getObserver().fireSpeciesSelection(this, species);

      Map<String, String> versions = DataFactory.getRemoteDataSourceAccess().getAllVersions(true);

      String version = null;

      String subDirectory = new String(cachePath + jcsSeparator + species);

      version = NO_VERSION;
      for (EnumFileCategory category : FormatManager.availableFormats.keySet()) {
        for (AbstractFormat format : FormatManager.availableFormats.get(category)) {
          addRegion(species, version, subDirectory, format.getRegion());
        }
      }
			//recover versions for the selected species and generate associated regions
      for(String biomartVersion: versions.keySet()){
        String assemblyVersion = versions.get(biomartVersion);

        String subDirectory2 = new String(subDirectory + jcsSeparator + biomartVersion);

				//generate jcs object for gene, sequence and chromosome info
        this.addRegion(species, assemblyVersion, subDirectory2, geneRegion);
        this.addRegion(species, assemblyVersion, subDirectory2, sequenceRegion);
        this.addRegion(species, assemblyVersion, subDirectory2, chromInfoRegion);
      }
		}
    SpeciesSelectionObserver.getObserver().fireSpeciesSelection(this, null);
  }

  /**
   * This generates and adds a region to the current region Map.
   *
   * @param species
   * @param version
   * @param cachePath
   * @param region
   */
  private void addRegion(AbstractSpecies species, String version, String cachePath,
          AbstractCacheRegion region) {
    JCSRegionProperties regionProperties = new JCSRegionProperties(getCache(
            species, version, region), cachePath, version, region.getSize(), region.isClearable());
    this.addRegion(species, version, region.getName(), regionProperties);
  }

  /**
   * This method adds a region to the current region map.
   *
   * @param species
   * @param version
   * @param region
   * @param regionProperties
   */
  private void addRegion(AbstractSpecies species, String version, String region,
          JCSRegionProperties regionProperties) {
    if (this.regions.get(species) == null) {
      this.regions.put(species, new LinkedHashMap<String,Map<String,JCSRegionProperties>>());
    }
    if (this.regions.get(species).get(version) == null) {
        this.regions.get(species).put(version, new LinkedHashMap<String,JCSRegionProperties>());
    }
    JCSRegionProperties tempProperties = this.regions.get(species).get(version).get(region);
    if (tempProperties != null && !tempProperties.equals(regionProperties)) {
      throw new IllegalArgumentException(
              "Error, cache already contains a property object for : " + species
              + " / " + version + " / " + region);
    } else {
      this.regions.get(species).get(version).put(region, regionProperties);
    }
  }

  /**
   * This method fully generates the .ccf file requested to generate the configuration file for the cache system.
   *
   * @param cacheDirectory
   * @throws IOException
   */
  private void generateCache(File cacheDirectory) throws IOException {

    File pathToJCSCache = new File(cacheDirectory + File.separator + this.configFileName);
    writeCacheConfigFile(pathToJCSCache);
    CompositeCacheManager ccm = CompositeCacheManager.getUnconfiguredInstance();
    Properties props = new Properties();
    FileInputStream in = new FileInputStream(pathToJCSCache);
    try {
      props.load(in);
    } finally {
      in.close();
    }
    ccm.configure(props);
  }

  /**
   * This method actually instantiates the regions JCS objects contained in the Map
   */
  private void setInstances() throws CacheException {
    for(AbstractSpecies species : SpeciesProvider.getInstance().getSpecies().values()){
      for(String version: regions.get(species).keySet()){
       for(JCSRegionProperties region: regions.get(species).get(version).values()){
         region.setInstance();
       }
      }
    }
  }

  /**
   * This method actually writes the cache config file.
   *
   * @param path: Path to the ccf file
   * @throws IOException
   */
  private void writeCacheConfigFile(File path) throws IOException{

    BufferedWriter bw = new BufferedWriter(new FileWriter(path));
    bw.write("###############################");
    bw.newLine();
    bw.write("#Automatically generated, do not edit");
    bw.newLine();
    bw.write("###############################");
    bw.newLine();
    bw.write("## CACHE REGIONS");
    bw.newLine();

    for (AbstractSpecies species : regions.keySet()) {
      for (String version: regions.get(species).keySet()){
        for (JCSRegionProperties region : regions.get(species).get(version).values()) {
          for (String line : region.getRegionData()) {
            bw.write(line);
            bw.newLine();
          }
        }
      }
    }
    bw.newLine();

    bw.write("###############################");
    bw.newLine();
    bw.write("## AUXILIARY CACHES");
    bw.newLine();
    for (AbstractSpecies species : regions.keySet()) {
      for (String version: regions.get(species).keySet()) {
        for (JCSRegionProperties region : regions.get(species).get(version).values()) {
          for (String line : region.getAuxiliaryData()) {
            bw.write(line);
            bw.newLine();
          }
        }
      }
    }
    bw.flush();
    bw.close();
  }

  /**
   * This method clears all the clearable caches
   * 
   * @throws CacheException
   */
  public void clearCaches() throws CacheException{
    for (AbstractSpecies species : SpeciesProvider.getInstance().getSpecies().values()) {
      for (String version : regions.get(species).keySet()) {
        for (JCSRegionProperties region : regions.get(species).get(version).values()) {
          if (region.isClearable()){
            region.getRegion().clear();
          }
        }
      }
    }
  }

  /**
   * This method gets the region properties associated with the parameters specified
   * @param species
   * @param version
   * @param region to fetch
   * @return
   */
  public JCSRegionProperties getRegionProperties(AbstractSpecies species,String version, String region) {
    if (regions.get(species).get(version).get(region) == null){
        System.out.println(""+ species.getName() + " " + version + " " + region + " " + regions.get(species).get(version).get(region));
    }
    return regions.get(species).get(version).get(region);
  }

  /** Returns the JCS instance of the given species.
   *
   * @param species
   * @param version
   * @param region
   * @return
   */
  public JCS getJCS(AbstractSpecies species, String version, String region) {
    return getRegionProperties(species, version, region).getRegion();
  }

  /**
   * Gets the cache name associated with the parameters
   *
   * @param species
   * @param version:
   * @param region
   * @return
   */
  public String getCache(AbstractSpecies species, String version, AbstractCacheRegion region){
    return species + region.getName() + version;
  }

}
