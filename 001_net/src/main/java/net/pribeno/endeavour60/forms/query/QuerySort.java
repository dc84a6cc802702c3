package net.pribeno.endeavour60.forms.query;

import java.io.Serializable;
import java.util.Comparator;

import lombok.Data;

import net.pribeno.endeavour60.util.BeanUtil;

/**
 * One ordering descriptor of a {@link CMSDocumentQuery}: the property of the view entries to sort
 * on, and whether the order is descending. Missing values sort first in ascending order.
 */
@Data
public class QuerySort implements Serializable {
	private static final long serialVersionUID = 1L;

	private String field;
	private boolean descending;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Comparator<Object> toComparator() {
		final String field = this.field;
		final int sign = descending ? -1 : 1;
		return (a, b) -> {
			final Object valA = BeanUtil.getProperty(a, field);
			final Object valB = BeanUtil.getProperty(b, field);
			if (valA == null || valB == null) {
				// A null sorts before a non-null value when ascending and after it when
				// descending; two nulls compare equal.
				return valA == valB ? 0 : (valA == null ? -sign : sign);
			}
			// Non-null values must be Comparable with each other, or this throws
			// ClassCastException.
			return sign * ((Comparable) valA).compareTo(valB);
		};
	}
}
