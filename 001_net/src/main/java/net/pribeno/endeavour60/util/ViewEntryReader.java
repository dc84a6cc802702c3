/*
 * Static helpers that read a view entry's column by name or by index and convert the value to a
 * requested type through TypeUtils. The single-value readers return the caller's default when the
 * lookup or conversion throws, or when the value is the literal string "null". The NonNull
 * variants wrap them and throw instead of returning null. The getColumnValues methods turn a
 * multi-value column into a list with one converted element per value, and a single value into a
 * one-element list.
 */
package net.pribeno.endeavour60.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Session;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.utils.TypeUtils;

public class ViewEntryReader implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any exception from the lookup or the conversion is swallowed and replaced by the default.
	 */
	public static <@Nullable T extends Object> T getColumnValue(@NonNull final ViewEntry viewEntry, @NonNull final String columnName, @NonNull final Class<@NonNull T> type, final T defaultValue) {
		try {
			final T value = viewEntry.getColumnValue(columnName, type);
			if (odaNullStringCheck(value)) {
				return defaultValue;
			} else {
				return value;
			}
		} catch (final Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Throws when the result is null, which happens when the column gives no usable value and the
	 * default is itself null.
	 */
	public static <@NonNull T extends Object> T getColumnValueNonNull(@NonNull final ViewEntry viewEntry, @NonNull final String columnName, @NonNull final Class<@NonNull T> type, final T defaultValue) {
		@Nullable
		final T result = getColumnValue(viewEntry, columnName, type, defaultValue);
		if (result == null) {
			throw new IllegalStateException("Received null value from getColumnValue");
		}
		return result;
	}

	/**
	 * Uses a null default, so a missing or unconvertible value comes back as null.
	 */
	public static <@Nullable T extends Object> T getColumnValue(@NonNull final ViewEntry viewEntry, @NonNull final String columnName, @NonNull final Class<@NonNull T> type) {
		return getColumnValue(viewEntry, columnName, type, null);
	}

	/**
	 * The index is a position in the entry's column value list; an out-of-range index throws
	 * inside the try and yields the default. A Vector value is converted as a whole collection;
	 * any other value goes through objectToClass.
	 */
	public static <@Nullable T extends Object> T getColumnValue(@NonNull final ViewEntry viewEntry, final int columnNumber, @NonNull final Class<@NonNull T> type, final T defaultValue) {
		try {
			final Object value = viewEntry.getColumnValues().get(columnNumber);
			if (value == null) {
				return defaultValue;
			} else if (odaNullStringCheck(value)) {
				return defaultValue;
			} else if (value instanceof Vector) {
				return TypeUtils.collectionToClass((Vector) value, type, viewEntry.getAncestorSession());
			} else {
				return objectToClass(value, type, defaultValue, viewEntry.getAncestorSession());
			}
		} catch (final Exception e) {
			return defaultValue;
		}
	}

	public static <@NonNull T extends Object> T getColumnValueNonNull(@NonNull final ViewEntry viewEntry, final int columnNumber, @NonNull final Class<@NonNull T> type, final T defaultValue) {
		@Nullable
		final T result = getColumnValue(viewEntry, columnNumber, type, defaultValue);
		if (result == null) {
			throw new IllegalStateException("Received null value from getColumnValue");
		}
		return result;
	}

	public static <T> @Nullable T getColumnValue(@NonNull final ViewEntry viewEntry, final int columnNumber, @NonNull final Class<@NonNull T> type) {
		return getColumnValue(viewEntry, columnNumber, type, null);
	}

	/**
	 * Not wrapped in a try, so a failing lookup propagates. Each element is converted on its own,
	 * so a bad element becomes defaultValue and the list keeps the Vector's size.
	 */
	public static <T> List<T> getColumnValues(@NonNull final ViewEntry viewEntry, @NonNull final String columnName, @NonNull final Class<T> type, T defaultValue) {
		final Object rawValue = viewEntry.getColumnValue(columnName);

		if (rawValue instanceof Vector) {
			Vector<?> valueList = (Vector<?>) rawValue;
			List<T> resultList = new ArrayList<>();

			for (Object value : valueList) {
				T result = objectToClass(value, type, defaultValue, viewEntry.getAncestorSession());
				resultList.add(result);
			}

			return resultList;
		} else {
			// A non-Vector value, even null, still gives exactly one element, e.g. "abc" becomes
			// ["abc"].
			List<T> resultList = new ArrayList<>();
			T result = objectToClass(rawValue, type, defaultValue, viewEntry.getAncestorSession());
			resultList.add(result);
			return resultList;
		}
	}

	/**
	 * Unlike the single-value index reader, an out-of-range index throws out of this method.
	 */
	public static <T> List<T> getColumnValues(@NonNull final ViewEntry viewEntry, int columnNo, @NonNull final Class<T> type, T defaultValue) {
		final Object rawValue = viewEntry.getColumnValues().get(columnNo);

		if (rawValue instanceof Vector) {
			Vector<?> valueList = (Vector<?>) rawValue;
			List<T> resultList = new ArrayList<>();

			for (Object value : valueList) {
				T result = objectToClass(value, type, defaultValue, viewEntry.getAncestorSession());
				resultList.add(result);
			}

			return resultList;
		} else {
			List<T> resultList = new ArrayList<>();
			T result = objectToClass(rawValue, type, defaultValue, viewEntry.getAncestorSession());
			resultList.add(result);
			return resultList;
		}
	}

	/**
	 * A conversion failure or a result equal to the string "null" both return defaultValue.
	 */
	public static <@Nullable T extends Object> T objectToClass(final Object value, @NonNull final Class<@NonNull T> type, final T defaultValue, @NonNull final Session session) {
		T result = null;

		try {
			result = TypeUtils.objectToClass(value, type, session);
			if (odaNullStringCheck(result)) {
				return defaultValue;
			}

			return result;
		} catch (final Exception e) {
			result = defaultValue;
			return result;
		}
	}

	// Treats the literal string "null" as a missing value
	private static boolean odaNullStringCheck(Object result) {
		return result instanceof String && "null".equals(result);
	}
}
