/*
 * Converts between text and date-time values through EndeavourDates. Parsing and rendering both
 * use the format property, or "MMM d, yyyy HH:mm" when it is empty.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.time.temporal.TemporalAccessor;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class LocalDateTimeConverter implements Converter, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Read on each call, so a newly set pattern applies to the next parse and render alike.
	 */
	private String format;

	public LocalDateTimeConverter() {
	}

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		// The same pattern is used both ways, so rendered text can be parsed back.
		final String dateFormat = EndeavourStrings.isEmpty(this.format) ? "MMM d, yyyy HH:mm" : this.format; //$NON-NLS-1$
		return EndeavourDates.parseDateTime(value, NullUtil.toString(dateFormat));
	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		final String dateFormat = EndeavourStrings.isEmpty(this.format) ? "MMM d, yyyy HH:mm" : this.format; //$NON-NLS-1$
		// The value is cast to TemporalAccessor, so a java.util.Date or other non-temporal object
		// throws ClassCastException here, unlike in LocalDateConverter.
		return EndeavourDates.format((TemporalAccessor) value, NullUtil.toString(dateFormat));
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}
}
