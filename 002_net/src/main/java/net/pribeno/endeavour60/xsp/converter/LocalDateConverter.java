/*
 * Converts between text and java.time.LocalDate values. Parsing always expects the fixed pattern
 * yyyy-MM-dd, while rendering uses the format property, or "MMM d, yyyy" when that is empty.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Converts between strings and {@code java.time.LocalDate} values.
 *
 */
public class LocalDateConverter implements Serializable, Converter {
	private static final long serialVersionUID = 1L;

	/**
	 * Only getAsString reads this; getAsObject ignores it.
	 */
	private String format;

	public LocalDateConverter() {
	}

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		final String dateFormat = "yyyy-MM-dd"; //$NON-NLS-1$
		return EndeavourDates.parseDate(value, dateFormat);
	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		final String dateFormat = EndeavourStrings.isEmpty(this.format) ? "MMM d, yyyy" : this.format; //$NON-NLS-1$

		if (value instanceof Date) {
			// A java.util.Date is still rendered after conversion to LocalDate, but a warning
			// carrying a fresh Throwable is logged so its stack trace shows where the call came
			// from.
			final String errMessage = "Component " + component.getId() //$NON-NLS-1$
					+ " has a java.util.Date instead of a java.time.LocalDate." //$NON-NLS-1$
					+ " Converting to LocalDate for now."; //$NON-NLS-1$

			EndeavourUtil.logMessage(Level.WARNING, errMessage, new Throwable());
			return EndeavourDates.format(EndeavourDates.getLocalDate((Date) value), NullUtil.toString(dateFormat));
		}
		// Any other value is cast to TemporalAccessor, so a non-temporal object fails here with
		// ClassCastException.
		return EndeavourDates.format((TemporalAccessor) value, NullUtil.toString(dateFormat));
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}
}
