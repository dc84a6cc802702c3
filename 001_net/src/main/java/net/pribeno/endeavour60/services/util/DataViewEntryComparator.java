/*
 * Orders view entries by one bean property, read through a getter handle, either ascending or
 * descending. Null values come first when ascending and last when descending. The factories build
 * the comparator from the sortColumn and sortOrder query parameters or from a given property name.
 * The constructor checks the getter up front, so a bad column fails at creation rather than during
 * the sort.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.UriInfo;

import java.lang.invoke.MethodHandle;
import java.util.Comparator;
import java.util.List;

import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;

public class DataViewEntryComparator<E extends DataViewEntry> implements Comparator<@NonNull E> {

	private static final String PARAM_SORTCOLUMN = "sortColumn";
	private static final String PARAM_SORTORDER = "sortOrder";

	private final MethodHandle getMethod;
	private final boolean descending;

	@SuppressWarnings("null")
	public static <S extends DataViewEntry> DataViewEntryComparator<S> fromRequestInfo(final Class<S> clazz,
			final UriInfo uriInfo) {
		final MultivaluedMap<String, String> param = uriInfo.getQueryParameters();

		// Only the first value of each parameter is used. A missing or empty sortColumn returns
		// null, meaning no sort was requested, so callers must handle null.
		final List<String> sortColumns = param.get(PARAM_SORTCOLUMN);
		String sortColumn = null;
		if (sortColumns != null && !sortColumns.isEmpty()) {
			sortColumn = sortColumns.get(0);
		}
		if (EndeavourStrings.isEmpty(sortColumn)) {
			return null;
		}

		// Discern whether sort is descending
		final List<String> sortOrders = param.get(PARAM_SORTORDER);
		boolean descending = false;
		if (sortOrders != null && !sortOrders.isEmpty()) {
			final String sortOrder = sortOrders.get(0);
			// Any other sortOrder, or none at all, gives ascending order; the match against the
			// DESCENDING name ignores case.
			descending = AbstractTabularData.SortOrder.DESCENDING.name().equalsIgnoreCase(sortOrder);
		}

		return new DataViewEntryComparator<S>(clazz, sortColumn, descending);
	}

	public static <S extends DataViewEntry> DataViewEntryComparator<S> fromClassKey(final Class<S> clazz,
			final String fieldName, final boolean descending) {
		return new DataViewEntryComparator<>(clazz, fieldName, descending);
	}

	private DataViewEntryComparator(final Class<E> clazz, final String property, final boolean descending) {

		final BeanUtil.PropDescriptor desc = BeanUtil.getPropertyDescriptor(clazz, property);
		if (desc == null || desc.getReadMethod() == null) {
			throw new IllegalStateException("Could not find getter for property '" + property + "' on " + clazz);
		}

		// A primitive return type such as int fails this test, since int.class is not assignable
		// to Comparable.
		if (!Comparable.class.isAssignableFrom(desc.getReadMethod().type().returnType())) {
			throw new IllegalStateException("Property '" + property + "' on " + clazz + " is not Comparable");
		}

		this.getMethod = desc.getReadMethod();
		this.descending = descending;
	}

	@Override
	public int compare(final E a, final E b) {
		try {
			@SuppressWarnings("unchecked")
			final Comparable<@NonNull Object> valA = (Comparable<@NonNull Object>) getMethod.invoke(a);
			@SuppressWarnings("unchecked")
			final Comparable<@NonNull Object> valB = (Comparable<@NonNull Object>) getMethod.invoke(b);

			if (valA == null && valB == null) {
				return 0;
			}
			// For example, ascending with valA null and valB set returns -1, so the null sorts
			// first; descending flips the sign.
			if (valA == null) {
				return descending ? 1 : -1;
			}
			if (valB == null) {
				return descending ? -1 : 1;
			}

			return (descending ? -1 : 1) * valA.compareTo(valB);
		} catch (final Throwable e) {
			// invoke is declared to throw Throwable, so any getter failure is wrapped to fit the
			// Comparator signature.
			throw new RuntimeException(e);
		}
	}

}
