package net.pribeno.endeavour60.cache;

/**
 * Interface for caches.
 */
public interface DataCache {

	/**
	 * Clear the bean cache.
	 */
	public void clearCache();

	/**
	 * Get the cache bean name.
	 * 
	 * @return the bean name
	 */
	public String getBeanName();

}
