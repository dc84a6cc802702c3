package mibevio.xsp.controller;

/**
 * Interface for adapter factories that are used to produce {@link ComponentMapAdapter} objects.
 */
public interface ComponentMapAdapterFactory {
	/**
	 * Returns a ComponentMapAdapter for the given implementation object.
	 */
	ComponentMapAdapter createAdapter(final Object impl);
}
