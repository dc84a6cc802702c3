package net.pribeno.endeavour60.forms.query;

import java.io.Serializable;

import lombok.Data;

import net.pribeno.endeavour60.views.ColumnDataFilter;

/**
 * One filter descriptor of a {@link CMSDocumentQuery}: the property of the view entries, the value
 * and the comparison, which the view applies as a {@link ColumnDataFilter}.
 */
@Data
public class QueryFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The comparisons a view column filter supports. */
	public enum Operator {
		EQ, NE, GT, GTE, LT, LTE, NOTIN, RANGE, STARTSWITH, ENDSWITH, STRING;

		public ColumnDataFilter toColumnDataFilter() {
			// Each constant needs a ColumnDataFilter constant of exactly the same name, or valueOf
			// throws IllegalArgumentException.
			return ColumnDataFilter.valueOf(name());
		}
	}

	private String field;
	private String value;
	/**
	 * EQ unless set.
	 */
	private Operator operator = Operator.EQ;
}
