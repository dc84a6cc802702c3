/*
 * Converts java.time values to java.util.Date when an EL expression is read, and converts a Date
 * back to the java.time type declared by the expression's target when it is written. The read and
 * write hooks work independently and share no state.
 */
package net.pribeno.endeavour60.xsp.el3;

import jakarta.el.ELContext;
import jakarta.el.ValueExpression;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import net.pribeno.endeavour60.util.EndeavourDates;

import org.garvovo.xsp.el.ext.ELValueConverter;

public class ELTemporalAccessorConverter implements ELValueConverter {

	@Override
	public Object postGetValue(ELContext elContext, ValueExpression exp, Object value) {
		// The specific types must be tested before the final TemporalAccessor branch, because
		// every one of them is also a TemporalAccessor and would otherwise land there.
		if(value instanceof LocalDate) {
			return EndeavourDates.getDate((LocalDate)value);
		} else if(value instanceof LocalDateTime) {
			return EndeavourDates.getDateTime((LocalDateTime)value);
		} else if(value instanceof OffsetDateTime) {
			return Date.from(((OffsetDateTime)value).toInstant());
		} else if(value instanceof LocalTime) {
			// A bare time has no date, so it is placed on today's date; a value of 14:30 read
			// today becomes today at 14:30.
			return EndeavourDates.getDateTime(((LocalTime)value).atDate(LocalDate.now()));
		} else if(value instanceof Instant) {
			return Date.from((Instant)value);
		} else if(value instanceof TemporalAccessor) {
			// Instant.from throws DateTimeException for accessors that cannot supply an instant,
			// such as a YearMonth.
			return Date.from(Instant.from((TemporalAccessor)value));
		} else {
			return value;
		}
	}

	@Override
	public Object preSetValue(ELContext elContext, ValueExpression exp, Object value) {
		if(value instanceof Date) {
			// The declared target type selects the conversion; a Date bound to a property of any
			// other type is returned unchanged.
			Class<?> dest = exp.getType(elContext);
			if(LocalDate.class.isAssignableFrom(dest)) {
				return EndeavourDates.getLocalDate((Date)value);
			} else if(LocalDateTime.class.isAssignableFrom(dest)) {
				return EndeavourDates.getLocalDateTime((Date)value);
			} else if(OffsetDateTime.class.isAssignableFrom(dest)) {
				// The offset is always UTC, so an OffsetDateTime read with another offset is
				// written back as the same instant expressed in UTC.
				return ((Date)value).toInstant().atOffset(ZoneOffset.UTC);
			} else if(LocalTime.class.isAssignableFrom(dest)) {
				return EndeavourDates.getLocalTime((Date)value);
			} else if(Instant.class.isAssignableFrom(dest)) {
				return ((Date)value).toInstant();
			} else if(Temporal.class.equals(dest) || TemporalAccessor.class.equals(dest)) {
				return ((Date)value).toInstant();
			}
		}
		return value;
	}

}
