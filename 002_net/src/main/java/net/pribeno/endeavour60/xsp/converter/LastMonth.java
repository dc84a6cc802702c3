/*
 * Converts month-and-year text into a Date one month later, and renders such a Date back as the
 * preceding month, so the two methods undo each other. The pattern comes from the translated
 * "monthAndYearFormat" entry, read once when the converter is built.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

public class LastMonth implements Serializable, Converter {
	private static final long serialVersionUID = 1L;

	private final @NonNull String dateFormat;

	public LastMonth() {
		this.dateFormat = Translation.translate("monthAndYearFormat"); //$NON-NLS-1$
	}

	@Override
	public Object getAsObject(final FacesContext paramFacesContext, final UIComponent paramUIComponent,
			final String paramString) {
		if (paramString == null || "".equals(paramString)) { //$NON-NLS-1$
			return null;
		}
		Date result;

		try {
			final DateTimeFormatter dtf = DateTimeFormatter.ofPattern(this.dateFormat);
			// The pattern must yield a year and a month. The day is fixed to the first, then moved
			// one month on, so month M of year Y becomes the first of month M+1, and December
			// rolls to January of Y+1.
			LocalDate dateTime = YearMonth.from(dtf.parse(paramString)).atDay(1);
			dateTime = dateTime.plusMonths(1);

			// The Date is midnight in NullUtil.DEFAULT_ZONEID, and getAsString reads it back in
			// the same zone, so the month survives the round trip.
			result = Date.from(dateTime.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
		} catch (final Exception e) {
			throw new ConverterException(e);
		}

		return result;
	}

	@Override
	public String getAsString(final FacesContext paramFacesContext, final UIComponent paramUIComponent,
			final Object paramObject) {
		if (paramObject == null || !(paramObject instanceof Date)) {
			return null;
		}
		final Date dt = (Date) paramObject;
		LocalDate dateTime = LocalDate.from(dt.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
		dateTime = dateTime.minusMonths(1);

		final DateTimeFormatter dtf = DateTimeFormatter.ofPattern(this.dateFormat);

		return dtf.format(dateTime);
	}
}
