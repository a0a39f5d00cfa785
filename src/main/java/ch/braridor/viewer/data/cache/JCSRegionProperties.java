/*
 * Holds one JCS cache region's settings and turns them into the text lines of a JCS .ccf
 * configuration file. getRegionData writes the region block, which points at an auxiliary named by
 * prefixing "DC" to the region name, and getAuxiliaryData writes the matching indexed disk cache
 * block with the disk path and size. The JCS handle starts null and is set only by setInstance,
 * which JCSManagement calls after it has written and loaded the configuration built from these
 * lines. equals and hashCode compare every field, including that handle.
 */
package ch.braridor.viewer.data.cache;

import java.util.ArrayList;
import java.util.List;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * This class contains a cache region together with its associated metadata.
 *
 *
 */
public class JCSRegionProperties {
  /** Caching region */
  private JCS region;
  /** Version of the regions */
  private final String version;
  /** JCS region name */
  private final String regionName;
  /** JCS auxiliary name */
  private final String auxiliaryName;
  /** Path to the disk for storage */
  private final String diskPath;
  /** Size of the max_puragory size on disk */
  private final int maxPurgatorySize;
  /** Prefix used for the auxiliary name */
  private final String auxiliaryPrefix;
  /** Clearable data of the region */
  private final boolean clearable;

  /**
   * Constructor
   *
   * @param regionName
   * @param diskPath
   * @param version
   * @param maxPurgatorySize
   * @param clearable
   */
  public JCSRegionProperties(String regionName, String diskPath, String version, int maxPurgatorySize, boolean clearable){
    super();
    this.version = version;
    // The prefix is the same "DC" for every instance; it is kept as a field, so it also takes part
    // in equals, hashCode and toString.
    this.auxiliaryPrefix = "DC";
    this.regionName = regionName;
    // The auxiliary name ties the two config blocks together: for a region named "abc",
    // getRegionData writes jcs.region.abc=DCabc and getAuxiliaryData declares jcs.auxiliary.DCabc,
    // so both must come from this one field.
    this.auxiliaryName = new StringBuilder().append(this.auxiliaryPrefix)
            .append(regionName).toString();
    this.diskPath = diskPath;
    // This one value is written twice, as both MaxPurgatorySize and MaxKeySize of the disk
    // auxiliary.
    this.maxPurgatorySize = maxPurgatorySize;
    this.clearable = clearable;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((auxiliaryName == null) ? 0 : auxiliaryName.hashCode());
    result = prime * result + ((auxiliaryPrefix == null) ? 0 : auxiliaryPrefix.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (clearable ? 1231 : 1237);
    result = prime * result + ((diskPath == null) ? 0 : diskPath.hashCode());
    result = prime * result + maxPurgatorySize;
    // region is null until setInstance runs, so the hash of an instance changes once its JCS
    // handle is assigned.
    result = prime * result + ((region == null) ? 0 : region.hashCode());
    result = prime * result + ((regionName == null) ? 0 : regionName.hashCode());
    result = prime * result + ((version == null) ? 0 : version.hashCode());
    return result;
  }

  /**
   * JCSManagement.addRegion uses this check to accept a second registration with identical
   * settings under the same species, version and region name, and to throw on a differing one.
   * Before setInstance, both handles are null and so match here.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    JCSRegionProperties other = (JCSRegionProperties) obj;
    if (auxiliaryName == null) {
      if (other.auxiliaryName != null) {
        return false;
      }
    } else if (!auxiliaryName.equals(other.auxiliaryName)) {
      return false;
    }
    if (auxiliaryPrefix == null) {
      if (other.auxiliaryPrefix != null) {
        return false;
      }
    } else if (!auxiliaryPrefix.equals(other.auxiliaryPrefix)) {
      return false;
    }
    if (clearable != other.clearable) {
      return false;
    }
    if (diskPath == null) {
      if (other.diskPath != null) {
        return false;
      }
    } else if (!diskPath.equals(other.diskPath)) {
      return false;
    }
    if (maxPurgatorySize != other.maxPurgatorySize) {
      return false;
    }
    if (region == null) {
      if (other.region != null) {
        return false;
      }
    } else if (!region.equals(other.region)) {
      return false;
    }
    if (regionName == null) {
      if (other.regionName != null) {
        return false;
      }
    } else if (!regionName.equals(other.regionName)) {
      return false;
    }
    if (version == null) {
      if (other.version != null) {
        return false;
      }
    } else if (!version.equals(other.version)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "JCSRegionProperties [region=" + region + ", version=" + version
            + ", regionName=" + regionName + ", auxiliaryName=" + auxiliaryName
            + ", diskPath=" + diskPath + ", maxPurgatorySize="
            + maxPurgatorySize + ", auxiliaryPrefix=" + auxiliaryPrefix
            + ", clearable=" + clearable + "]";
  }

  /** Generates the text lines that will populate the cache.ccf file
   *
   * @return
   */
  public List<String> getRegionData() {
    List<String> regionData = new ArrayList<String>();
    // For a region named "abc", the prefix is "jcs.region.abc", and the next line maps it to its
    // auxiliary "DCabc".
    String prefix = new StringBuilder().append("jcs.region.").append(this.regionName).toString();
    regionData.add(new StringBuilder().append("# Cache region for ")
            .append(this.regionName).append(" NCBI").append(this.version).toString());
    regionData.add(new StringBuilder().append(prefix).append("=")
            .append(this.auxiliaryName).toString());
    // The prefix is extended so that the remaining lines become attributes under
    // jcs.region.<name>.cacheattributes.
    prefix = new StringBuilder().append(prefix).append(".cacheattributes").toString();
    regionData.add(new StringBuilder().append(prefix).append(
            "=org.apache.jcs.engine.CompositeCacheAttributes").toString());
    regionData.add(new StringBuilder().append(prefix).append(".MaxObjects=0").toString());
    regionData.add(new StringBuilder().append(prefix).append(
            ".MemoryCacheName=org.apache.jcs.engine.memory.lru.LRUMemoryCache").toString());
    regionData.add(new StringBuilder().append(prefix).append(".DiskUsagePatternName=UPDATE").toString());
    return regionData;
  }

  /**
   * Returns auxiliary data configuration for the cache.ccf
   *
   * @return
   */
  public List<String> getAuxiliaryData() {
    List<String> auxiliaryData = new ArrayList<String>();

    // The auxiliary key uses auxiliaryName, not regionName, so that it matches the value written
    // by getRegionData.
    String prefix = new StringBuilder().append("jcs.auxiliary.").append(this.auxiliaryName).toString();

    auxiliaryData.add(new StringBuilder().append("# Indexed Disk Cache for ")
            .append(this.regionName).append(" NCBI").append(this.version).toString());
    auxiliaryData.add(new StringBuilder().append(prefix).append(
            "=org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory").toString());
    // The later keys hang off the .attributes entry, which names the indexed disk cache attributes
    // class.
    prefix = new StringBuilder().append(prefix).append(".attributes").toString();
    auxiliaryData.add(new StringBuilder().append(prefix).append(
            "=org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes").toString());
    // diskPath is written as given; JCSManagement passes a path whose separators it has already
    // replaced with '/'.
    auxiliaryData.add(new StringBuilder().append(prefix).append(".DiskPath=").append(this.diskPath).toString());
    auxiliaryData.add(new StringBuilder().append(prefix).append(".MaxPurgatorySize=").append(this.maxPurgatorySize).toString());
    auxiliaryData.add(new StringBuilder().append(prefix).append(".MaxKeySize=").append(this.maxPurgatorySize).toString());
    auxiliaryData.add(new StringBuilder().append(prefix).append(".OptimizeOnShutdown=").append("true").toString());
    return auxiliaryData;
  }

  /**
   * Instantiates instance with the 'regionName'
   * @throws CacheException
   */
  public void setInstance() throws CacheException{
    // The lookup is by regionName, so it resolves to the region block that getRegionData wrote
    // under the same name once that configuration has been loaded.
    this.region = JCS.getInstance(this.regionName);
  }

  /**
   * Gets JCS.
   *
   * @return region.
   */
  public JCS getRegion() {
    // This returns null until setInstance has run.
    return region;
  }

  /**
   * Gets the region name.
   *
   * @return
   */
  public String getRegionName() {
    return regionName;
  }

  /**
   * Gets the Clearable.
   *
   * @return clearable
   */
  public boolean isClearable() {
    return this.clearable;
  }
}
