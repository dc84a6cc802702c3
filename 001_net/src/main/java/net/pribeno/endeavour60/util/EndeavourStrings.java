package net.pribeno.endeavour60.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ViewEntry;

/**
 * Null-safe string helpers; many follow the LotusScript/formula functions of the same name
 * (StrLeft, StrRight, @ProperCase, @Trim). A null string counts as empty everywhere.
 */
public enum EndeavourStrings {
	/**
	 * No constants: the enum only holds static helpers and cannot be instantiated.
	 */
	;

	/**
	 * matches() needs the whole value, so surrounding spaces or a 33rd character fail.
	 */
	private static final Pattern UNID = Pattern.compile("[0-9A-Fa-f]{32}"); //$NON-NLS-1$
	private static final Pattern TAG = Pattern.compile("<[^>]*>"); //$NON-NLS-1$
	private static final Pattern WHITESPACE = Pattern.compile("\\s+"); //$NON-NLS-1$

	public static boolean isEmpty(@Nullable final String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotEmpty(@Nullable final String value) {
		return !isEmpty(value);
	}

	/** Null, empty or only whitespace. */
	public static boolean isBlank(@Nullable final String value) {
		return value == null || value.isBlank();
	}

	/** A Domino UNID (DocID): 32 hexadecimal characters. */
	public static boolean isUnid(@Nullable final String value) {
		return value != null && UNID.matcher(value).matches();
	}

	public static boolean isInteger(@Nullable final String value) {
		if (isEmpty(value)) {
			return false;
		}
		try {
			// Surrounding whitespace is allowed; a value outside int range, e.g. "3000000000",
			// gives false.
			Integer.parseInt(value.trim(), 10);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** True when the value reads as "Yes": it starts with Y, ignoring case. */
	public static boolean isYesNo(@Nullable final String value) {
		// Any text starting with Y counts, e.g. " yes" or "Yup"; null or empty is false.
		return value != null && value.trim().toUpperCase(Locale.ROOT).startsWith("Y"); //$NON-NLS-1$
	}

	public static boolean equals(@Nullable final Object a, @Nullable final Object b) {
		return Objects.equals(a, b);
	}

	public static boolean equalsIgnoreCase(@Nullable final String a, @Nullable final String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean containsIgnoreCase(@Nullable final String value, @Nullable final String search) {
		return indexOfIgnoreCase(value, search) > -1;
	}

	public static boolean startsWithIgnoreCase(@Nullable final String value, @Nullable final String prefix) {
		// A prefix longer than the value makes regionMatches return false, not throw.
		return value != null && prefix != null && value.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	public static boolean endsWithIgnoreCase(@Nullable final String value, @Nullable final String suffix) {
		// A longer suffix gives a negative offset, for which regionMatches returns false.
		return value != null && suffix != null
				&& value.regionMatches(true, value.length() - suffix.length(), suffix, 0, suffix.length());
	}

	/** Position of search in value ignoring case, or -1; -1 when either is null. */
	public static int indexOfIgnoreCase(@Nullable final String value, @Nullable final String search) {
		if (value == null || search == null) {
			return -1;
		}
		// max is negative when search is longer than value, so the loop does not run; an empty
		// search matches at 0.
		for (int i = 0, max = value.length() - search.length(); i <= max; i++) {
			if (value.regionMatches(true, i, search, 0, search.length())) {
				return i;
			}
		}
		return -1;
	}

	/** Index of the first element equal to search ignoring case, or -1. */
	public static int indexOfIgnoreCase(@Nullable final List<String> values, @Nullable final String search) {
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				// A null element matches a null search.
				if (equalsIgnoreCase(values.get(i), search)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Splits at each delimiter, keeping empty pieces ("a,,b," gives a, "", b, ""); null gives none. */
	public static String[] split(@Nullable final String value, final char delimiter) {
		if (value == null) {
			return new String[0];
		}
		final List<String> result = new ArrayList<>();
		int start = 0;
		// The piece after the last delimiter is added after the loop, so a trailing delimiter
		// gives a final "" and no delimiter gives the whole value.
		for (int i = value.indexOf(delimiter); i > -1; i = value.indexOf(delimiter, start)) {
			result.add(value.substring(start, i));
			start = i + 1;
		}
		result.add(value.substring(start));
		return result.toArray(new String[0]);
	}

	public static String trim(@Nullable final String value) {
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	/** Like @Trim: no leading or trailing whitespace and every inner run of it becomes one space. */
	public static String trimWhitespace(@Nullable final String value) {
		// Trimmed first, so no single space is left at either end.
		return WHITESPACE.matcher(trim(value)).replaceAll(" "); //$NON-NLS-1$
	}

	/** Upper-cases the first character and leaves the rest. */
	public static String capitalize(@Nullable final String value) {
		if (isEmpty(value)) {
			return ""; //$NON-NLS-1$
		}
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	/** Like @ProperCase: each word starts upper-case, the rest is lower-case. */
	public static String getProperCase(@Nullable final String value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		final StringBuilder result = new StringBuilder(value.length());
		boolean wordStart = true;
		for (final char c : value.toCharArray()) {
			result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// Only whitespace starts a word, so "o'neil-smith" becomes "O'neil-smith".
			wordStart = Character.isWhitespace(c);
		}
		return result.toString();
	}

	/** The value's text in upper case; empty for null. */
	public static String getUpperCase(@Nullable final Object value) {
		return str(value).toUpperCase();
	}

	/** "DailyDiary" becomes "Daily Diary"; runs of capitals such as "RFILog" become "RFI Log". */
	public static String formatIntraCaps(@Nullable final String value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				final char prev = value.charAt(i - 1);
				final boolean nextLower = i + 1 < value.length() && Character.isLowerCase(value.charAt(i + 1));
				// A capital after a lower-case letter or digit starts a word, e.g. "Phase2A" gives
				// "Phase2 A". In a run of capitals, only the one followed by lower case does:
				// "RFILog" gives "RFI Log".
				if (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower)) {
					result.append(' ');
				}
			}
			result.append(c);
		}
		return result.toString();
	}

	/** A variable name as a title: "projectNo" becomes "Project No". */
	public static String formatVariableCase(@Nullable final String value) {
		return capitalize(formatIntraCaps(value));
	}

	/** The first count characters, or the whole value when shorter. */
	public static String strLeft(@Nullable final String value, final int count) {
		final String s = str(value);
		// A negative count gives "".
		return s.length() <= count ? s : s.substring(0, Math.max(0, count));
	}

	/** Text before the first delimiter; empty when the delimiter is not found, as StrLeft. */
	public static String strLeft(@Nullable final String value, final String delimiter) {
		final int i = str(value).indexOf(delimiter);
		// An empty delimiter is found at 0, so this gives ""; strRight then gives the whole value.
		return i < 0 ? "" : str(value).substring(0, i); //$NON-NLS-1$
	}

	/** Text before the last delimiter; empty when the delimiter is not found. */
	public static String strLeftBack(@Nullable final String value, final String delimiter) {
		final int i = str(value).lastIndexOf(delimiter);
		return i < 0 ? "" : str(value).substring(0, i); //$NON-NLS-1$
	}

	/** Text after the first delimiter; empty when the delimiter is not found, as StrRight. */
	public static String strRight(@Nullable final String value, final String delimiter) {
		final int i = str(value).indexOf(delimiter);
		return i < 0 ? "" : str(value).substring(i + delimiter.length()); //$NON-NLS-1$
	}

	/** Text after the last delimiter; empty when the delimiter is not found. */
	public static String strRightBack(@Nullable final String value, final String delimiter) {
		final int i = str(value).lastIndexOf(delimiter);
		return i < 0 ? "" : str(value).substring(i + delimiter.length()); //$NON-NLS-1$
	}

	/** Pads with leading zeros to the length; a longer value is left as it is. */
	public static String leftPadString(@Nullable final String value, final int length) {
		final String s = str(value);
		// e.g. "42" with length 5 gives "00042".
		return s.length() >= length ? s : "0".repeat(length - s.length()) + s; //$NON-NLS-1$
	}

	public static String leftPadNumber(final int value, final int length) {
		return leftPadString(String.valueOf(value), length);
	}

	/** Each element of a collection or array as text; null gives none, any other value one. */
	public static List<String> toStrings(@Nullable final Object values) {
		final List<String> result = new ArrayList<>();
		// Collections are checked first. A Map is neither collection nor array, so it gives one
		// entry from its toString. Null elements become "".
		if (values instanceof Collection) {
			((Collection<?>) values).forEach(v -> result.add(str(v)));
		} else if (values != null && values.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(values); i++) {
				result.add(str(Array.get(values, i)));
			}
		} else if (values != null) {
			result.add(str(values));
		}
		return result;
	}

	/** Joins the elements from start (inclusive) to end (exclusive). */
	public static String joinSubset(final int[] values, final String delimiter, final int start, final int end) {
		final StringJoiner result = new StringJoiner(delimiter);
		// Bounds are clamped: start -1 and end 10 over three values joins all three; start >= end
		// gives "".
		for (int i = Math.max(0, start); i < Math.min(end, values.length); i++) {
			result.add(String.valueOf(values[i]));
		}
		return result.toString();
	}

	public static String urlEncode(@Nullable final String value) {
		// Form encoding: a space becomes "+", not "%20".
		return URLEncoder.encode(str(value), StandardCharsets.UTF_8);
	}

	public static String xmlEncode(@Nullable final String value) {
		final StringBuilder result = new StringBuilder();
		for (final char c : str(value).toCharArray()) {
			switch (c) {
			case '&': result.append("&amp;"); break; //$NON-NLS-1$
			case '<': result.append("&lt;"); break; //$NON-NLS-1$
			case '>': result.append("&gt;"); break; //$NON-NLS-1$
			case '"': result.append("&quot;"); break; //$NON-NLS-1$
			// Single quotes are escaped too, so the result fits attributes quoted either way.
			case '\'': result.append("&#39;"); break; //$NON-NLS-1$
			default: result.append(c);
			}
		}
		return result.toString();
	}

	public static String stripXmlTags(@Nullable final String value) {
		// Removes everything from "<" to the next ">"; entities stay encoded and an unclosed "<"
		// is kept.
		return TAG.matcher(str(value)).replaceAll(""); //$NON-NLS-1$
	}

	/**
	 * Description text for the StarBuilder accounting import: one line of printable characters
	 * without the double quotes and commas that break its comma-delimited records.
	 */
	public static String cleanForStarBldr(@Nullable final String value) {
		// Control characters, line breaks included, quotes and commas become spaces, then
		// whitespace collapses: "a,\r\n\"b\"" gives "a b".
		return trimWhitespace(str(value).replaceAll("[\\p{Cntrl}\",]", " ")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Fills in the special text a view column can hold for an entry: @DocNumber (the entry's
	 * position, e.g. "2.1"), @DocChildren and @DocDescendants (its counts of responses).
	 */
	public static String specialTextDecode(@Nullable final String value, final ViewEntry entry) {
		String result = str(value);
		// Returns early so the entry is not read when the text has no tokens.
		if (!result.contains("@Doc")) { //$NON-NLS-1$
			return result;
		}
		try {
			// Any failure reading the position is rethrown unchecked.
			result = result.replace("@DocNumber", entry.getPosition('.')); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.replace("@DocChildren", String.valueOf(entry.getChildCount())) //$NON-NLS-1$
				.replace("@DocDescendants", String.valueOf(entry.getDescendantCount())); //$NON-NLS-1$
	}

	/** An XPage or custom control name as an include page id: "/name.xsp". */
	public static String toPageId(final String pageName) {
		final String page = pageName.startsWith("/") ? pageName : "/" + pageName; //$NON-NLS-1$ //$NON-NLS-2$
		return page.endsWith(".xsp") ? page : page + ".xsp"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The stream read to its end as UTF-8 text; null when there is no stream. */
	public static @Nullable String readString(@Nullable final InputStream is) throws IOException {
		// The stream is not closed; the caller still owns it.
		return is == null ? null : new String(is.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String str(@Nullable final Object value) {
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	public static String md5(final String value) {
		return hash("MD5", value); //$NON-NLS-1$
	}

	public static String sha256Hex(final String value) {
		return hash("SHA-256", value); //$NON-NLS-1$
	}

	private static String hash(final String algorithm, final String value) {
		try {
			// Lower-case hex of the UTF-8 bytes: 32 characters for MD5, 64 for SHA-256.
			final byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and SHA-256, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
