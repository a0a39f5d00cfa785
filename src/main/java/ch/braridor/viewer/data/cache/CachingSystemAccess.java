package ch.braridor.viewer.data.cache;

/**
 * Class holding the cache path key and the cache directory name for the cache system
 *
 *
 */
public class CachingSystemAccess {

  public final static String keyCachePath = "cachePath";

  /**
   * Not final, unlike keyCachePath, so it can be reassigned at run time.
   */
  public static String cacheDirectoryName = "cache";
}
