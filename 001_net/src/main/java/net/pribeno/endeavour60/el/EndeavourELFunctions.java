/*
 * Static string tests behind the cms: EL functions, each taking the text to search first and the
 * text to find second. The case-insensitive forms lowercase both strings with the locale of the
 * current runtime environment.
 */
package net.pribeno.endeavour60.el;

import java.util.Locale;
import java.util.Objects;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;

import org.eclipse.jdt.annotation.NonNull;

public enum EndeavourELFunctions {
	; // utility class

	public static boolean contains(final String haystack, final String needle) {
		// A null needle fails in requireNonNull, and a null haystack fails in the contains call
		// itself.
		return haystack.contains(Objects.requireNonNull(needle));
	}

	public static boolean containsIgnoreCase(final String haystack, final String needle) {
		// Both strings are lowercased with the same locale, so containsIgnoreCase("Hello World",
		// "WORLD") compares "hello world" with "world" and gives true.
		Locale locale = getLocale();
		return haystack.toLowerCase(locale).contains(Objects.requireNonNull(needle).toLowerCase(locale));
	}

	public static boolean startsWith(final String haystack, final String needle) {
		return haystack.startsWith(Objects.requireNonNull(needle));
	}

	public static boolean startsWithIgnoreCase(final String haystack, final String needle) {
		Locale locale = getLocale();
		return haystack.toLowerCase(locale).startsWith(Objects.requireNonNull(needle).toLowerCase(locale));
	}

	public static boolean endsWith(final String haystack, final String needle) {
		return haystack.endsWith(Objects.requireNonNull(needle));
	}

	public static boolean endsWithIgnoreCase(final String haystack, final String needle) {
		Locale locale = getLocale();
		return haystack.toLowerCase(locale).endsWith(Objects.requireNonNull(needle).toLowerCase(locale));
	}

	/**
	 * Falls back to the JVM default locale when the runtime environment gives none.
	 */
	private static @NonNull Locale getLocale() {
		return RuntimeEnvironment.current().getLocale().orElseGet(Locale::getDefault);
	}
}
