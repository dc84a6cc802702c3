package net.pribeno.endeavour60.cache;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Enum with no constants, used only as a holder for static cache factories.
 */
public enum Caches {
  ;

  /**
   * Maximum size zero is passed on to the cache implementation, which decides whether it means no
   * bound.
   */
  public static final String LIMITLESS_CONFIGURATION_SPEC = "maximumSize=0,expireAfterWrite=1h";
  public static final String LONG_CONFIGURATION_SPEC = "maximumSize=1000,expireAfterWrite=24h";
  public static final String DEFAULT_CONFIGURATION_SPEC = "maximumSize=500,expireAfterWrite=1h";
  public static final String SHORT_CONFIGURATION_SPEC = "maximumSize=100,expireAfterWrite=5m";

  /**
   * Instantiates a map based on the supplied configuration.
   *
   * @param spec A configuration specific to the underlying map implementation.
   * @return a synchronized map configured from the spec.
   */
  public static <K, V> Map<K, V> createCache(String spec) {
    return createCache(spec, null);
  }

  /**
   * Instantiates a map based on the supplied configuration.
   *
   * @param spec   A configuration specific to the underlying map implementation.
   * @param loader An implementation of {@link Function} responsible for loading missing keys.
   * @return a synchronized map configured from the spec.
   */
  public static <K, V> Map<K, V> createCache(String spec, @Nullable Function<K, V> loader) {
    CacheSpec cacheSpec = new CacheSpec(spec);
    // Wrapped in a synchronized map because the application-scoped beans share these caches across
    // requests.
    return Collections.synchronizedMap(new EndeavourExpiringCache<>(cacheSpec, loader));
  }
}
