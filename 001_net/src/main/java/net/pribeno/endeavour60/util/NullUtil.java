/*
 * Null-safe helpers for code checked with Eclipse null annotations, where parameters, returns and
 * fields default to non-null. The helpers turn possibly-null library results into non-null values
 * or throw. Strings collapse null to "", list helpers return empty lists for bad ranges, and the
 * comparison helpers fix where nulls sort.
 */
package net.pribeno.endeavour60.util;

import com.ibm.commons.util.StringUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ext.Document;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum NullUtil {
	;
	
	public static final String EMPTY_STRING = ""; //$NON-NLS-1$
	public static final String CRLF = "\r\n"; //$NON-NLS-1$
	
	public static final ZoneId DEFAULT_ZONEID;
	public static final Charset UTF_8;
	
	static {
		final ZoneId def = ZoneId.systemDefault();
		// Falls back to UTC if the system default zone is null.
		DEFAULT_ZONEID = def == null ? Objects.requireNonNull(ZoneId.of("UTC")) : def; //$NON-NLS-1$
		UTF_8 = Objects.requireNonNull(StandardCharsets.UTF_8);
	}
	
	public static <@NonNull T> Class<T> getClass(final T obj) {
		// The cast is needed because Object.getClass returns Class<? extends T>, not Class<T>.
		return EndeavourUtil.assertNotEmpty((Class<T>) obj.getClass(), NullUtil.class, "Class of obj");
	}
	
	public static <T> List<T> emptyList() {
		final List<T> result = Collections.emptyList();
		if (result == null) {
			return new ArrayList<>();
		} else {
			return result;
		}
	}
	
	public static <K, V> Map<K, V> emptyMap() {
		final Map<K, V> result = Collections.emptyMap();
		if (result == null) {
			return new HashMap<>();
		} else {
			return result;
		}
	}

	// Empty or out-of-range bounds give an empty list instead of throwing; for a list of size 3,
	// (1,3) gives the last two elements, while (3,3) and (2,5) give empty lists. A negative
	// fromIndex is not checked here and reaches List.subList, which throws. Valid results are
	// views backed by the original list.
	public static <T> List<T> subList(final List<T> list, final int fromIndex, final int toIndex) {
		if (fromIndex >= toIndex) {
			return emptyList();
		} else if (fromIndex > list.size()-1 || toIndex > list.size()) {
			return emptyList();
		} else {
			final List<T> result = list.subList(fromIndex, toIndex);
			if (result == null) {
				return emptyList();
			} else {
				return result;
			}
		}
	}
	
	// Lists with fewer than two elements give an empty list; otherwise the result is a view from
	// the second element onwards.
	public static <T> List<T> tail(final List<T> list) {
		if (list.size() < 2) {
			return emptyList();
		} else {
			final List<T> result = list.subList(1, list.size());
			if (result == null) {
				return emptyList();
			} else {
				return result;
			}
		}
	}

	public static StringBuilder stringBuilder(final Object... objects) {
		final StringBuilder result = new StringBuilder();
		if (objects != null) {
			for (final Object obj : objects) {
				result.append(toString(obj));
			}
		}
		return result;
	}

	public static String toString(final @Nullable Object obj) {
		if (obj instanceof String) {
			return (String)obj;
		} else if (obj == null) {
			return EMPTY_STRING;
		} else {
			return obj.toString();
		}
	}
	
	public static String format(final @Nullable String format, final @Nullable Object... params) {
		final String result;
		// With no parameters, the format string is returned unformatted, so any placeholders stay
		// literal; a null result becomes "".
		if (params.length == 0) {
			result = format;
		} else {
			result = StringUtil.format(format, params);
		}
		
		if (result == null) {
			return EMPTY_STRING;
		} else {
			return result;
		}
	}
	
	public static <T> @Nullable T unwrap(final @Nullable Optional<T> opt) {
		if (opt == null) {
			return null;
		} else {
			return opt.isPresent() ? opt.get() : null;
		}
	}
	
	public static <T> @NonNull T unwrapNonNull(final @Nullable Optional<T> opt) {
		if (opt == null || !opt.isPresent()) {
			throw new IllegalStateException("Optional is null or empty");
		} else {
			return opt.get();
		}
	}
	
	@SuppressWarnings("null")
  public static <T> List<T> asList(final T... elements) {
		return Arrays.asList(elements);
	}
	
	// Null sorts before any non-null value, and two nulls are equal.
	public static <T extends Comparable<T>> int compareToNullable(final @Nullable T a, final @Nullable T b) {
		if (a == null && b == null) {
			return 0;
		} else if (b == null) {
			return 1;
		} else if (a == null) {
			return -1;
		} else {
			return a.compareTo(b);
		}
	}
	
	public static <T> List<@Nullable T> getItemValues(final Document doc, final String itemName, final Class<T> clazz) {
		// A null result from the document becomes a NullPointerException here instead of reaching
		// non-null callers.
		return Objects.requireNonNull(doc.getItemValues(itemName, clazz));
	}
	
	public static <T> Collection<@NonNull T> filterNulls(final Collection<@Nullable T> collection) {
		// Builds a new list, so the input collection is left unmodified.
		final List<@NonNull T> result = new ArrayList<>(collection.size());
		for (final @Nullable T obj : collection) {
			if (obj != null) {
				result.add(obj);
			}
		}
		
		return result;
	}
	
	public static <T> Function<T, T> identity() {
		return Function.identity();
	}
	
	public static <T> int compare(final @Nullable T a, final @Nullable T b, final Comparator<T> c) {
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return -1;
		} else if (b == null) {
			return 1;
		} else {
			// Identical references return 0 without calling the comparator; nulls sort first, as
			// in compareToNullable.
			return a == b ? 0 : c.compare(a, b);
		}
	}
	
	public static <T, U extends Comparable<? super U>> Comparator<T> comparing(final Function<@NonNull T, @Nullable U> keyExtractor) {
		// Null keys sort first; for example, keys null, "b" and "a" order as null, "a", "b".
		return (a, b) -> {
			final @Nullable U aKey = keyExtractor.apply(a);
			final @Nullable U bKey = keyExtractor.apply(b);
			if (aKey == null && bKey == null) {
				return 0;
			} else if (aKey == null) {
				return -1;
			} else if (bKey == null) {
				return 1;
			} else {
				return aKey.compareTo(bKey);
			}
		};
	}
}
