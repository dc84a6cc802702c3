/*
 * Lets an object supply its own lookup key instead of its String.valueOf text.
 */
package net.pribeno.endeavour60.beans;

import org.eclipse.jdt.annotation.NonNull;

public interface CustomTranslationKey {
	public @NonNull String getTranslationKey();
}
