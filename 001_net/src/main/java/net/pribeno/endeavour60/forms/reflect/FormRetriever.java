package net.pribeno.endeavour60.forms.reflect;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Implemented by view entries that can provide their own backend form object, which {@link ViewFormBridge}
 * then uses instead of loading the document itself.
 */
public interface FormRetriever {
	/**
	 * Returning a non-null object here makes the bridge skip its own loading; the result is
	 * returned directly and is not stored in the bridge's doc field.
	 */
	public @NonNull Object getBackendFormObject();
}
