/*
 * Static helpers that convert between java.util.Date, the java.time types and Domino values, and
 * that count, compare, format and parse dates. Conversions from Date go through getZonedDateTime
 * in NullUtil.DEFAULT_ZONEID, so day boundaries and comparisons depend on that zone, while
 * parseUtilDate uses the system default zone instead. The Document readers take the first item
 * value and either convert a date object or parse its text with a fixed month/day/year pattern.
 * Lenient parsers return Optional.empty on failure, but the overloads that take a pattern return
 * null for empty input and throw on text that does not match.
 */
package net.pribeno.endeavour60.util;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.chrono.ChronoLocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import net.pribeno.endeavour60.beans.Translation;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.ViewEntry;

public enum EndeavourDates {
	;
	
	/**
	 * Same month/day/year pattern that the Document readers below parse with.
	 */
	public static final @NonNull DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private static ZonedDateTime getZonedDateTime(@NonNull Date date) {
    	return date.toInstant().atZone(NullUtil.DEFAULT_ZONEID);
    }
    
    /**
     * These three readers return null for null input; otherwise they read the wall-clock fields of
     * the instant in the default zone, so the same Date can give a different day if that zone
     * changes.
     */
    public static LocalDate getLocalDate(Date date) {
    	if(date == null) { return null; }
    	return getZonedDateTime(date).toLocalDate();
    }

    public static LocalTime getLocalTime(Date date) {
    	if(date == null) { return null; }
    	return getZonedDateTime(date).toLocalTime();
    }

    public static LocalDateTime getLocalDateTime(Date date) {
    	if(date == null) { return null; }
    	return getZonedDateTime(date).toLocalDateTime();
    }

    /**
     * Maps the date to its first instant in the default zone, so getLocalDate on the result gives
     * back the same date.
     */
    public static Date getDate(LocalDate date) {
    	if(date == null) { return null; }
    	return Date.from(date.atStartOfDay(NullUtil.DEFAULT_ZONEID).toInstant());
    }

    /**
     * The fields are read in the default zone; a time that falls in a daylight-saving gap is
     * shifted forward by ZonedDateTime rules.
     */
    public static Date getDateTime(LocalDateTime dateTime) {
    	if(dateTime == null) { return null; }
    	return Date.from(dateTime.atZone(NullUtil.DEFAULT_ZONEID).toInstant());
    }

    /**
     * Signed count of whole days, negative when endDate comes first; if either date is null the
     * result is 0, which looks the same as two equal dates.
     */
    public static long between(LocalDate startDate, LocalDate endDate) {
    	if(startDate == null || endDate == null) { return 0; }
    	return ChronoUnit.DAYS.between(startDate, endDate);
    }
    
    /**
     * Counts the weekdays from startDate up to but excluding endDate, then adds 1 for endDate
     * whatever its weekday. Example: Friday to Monday gives days 3; the stream visits Friday,
     * Saturday and Sunday, keeps only Friday, and returns 1 + 1 = 2. Equal dates give 1, and an
     * end before the start gives 0.
     */
    public static long businessDays(LocalDate startDate, LocalDate endDate) {
    	if(startDate == null || endDate == null) { return 0; }
    	if(startDate.equals(endDate)) { return 1; }
    	long days = between(startDate, endDate);
    	if(days < 0) { return 0; }
    	if(days == 0) { return 1; }
    	return Stream.iterate(startDate, date -> date.plusDays(1))
                .limit(days)
                .filter(date -> !(date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY))
                .count() + 1;
    }
    
	/**
	 * The start counts as the first day, so the loop takes days - 1 steps, and days of 1 or less
	 * return startDate moved off a weekend. Example: Thursday with days 3 steps to Friday, then
	 * Saturday, and the final check moves that to Monday; Friday with days 3 goes to Saturday,
	 * then Tuesday. startDate must not be null.
	 */
	public static LocalDate addBusinessDays(LocalDate startDate, long days) {
		LocalDate result = startDate;
		for(int i = 1; i < days; i++) {
			// Only Saturday is expected here after the first step; a Saturday or Sunday lands on
			// Tuesday.
			if(isWeekEnd(result)) { result = result.plusDays(result.getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 3); }
			else { result = result.plusDays(1); }
		}
		// A weekend result is pushed forward to the following Monday.
		return isWeekEnd(result) ? result.plusDays(result.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 2) : result;
	}

	/**
	 * The weekend is fixed as Saturday and Sunday; holidays are not considered.
	 */
	public static boolean isWeekEnd(LocalDate date) {
		return date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
	}
	
    /**
     * A new formatter is built on each call, so an invalid pattern throws
     * IllegalArgumentException, and a pattern field the temporal lacks, such as HH on a LocalDate,
     * throws while formatting. Null gives an empty string.
     */
    public static String format(TemporalAccessor date, @NonNull String format) {
    	if(date == null) { return ""; }
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern(format);
        return dtf.format(date);
    }
    
    /**
     * The time is dropped before formatting, so the pattern may use date fields only.
     */
    public static String formatDate(Date date, @NonNull String format) {
    	return format(getLocalDate(date), format);
    }
    
    public static String formatDateTime(Date date, @NonNull String format) {
    	return format(getLocalDateTime(date), format);
    }
    
    public static @NonNull String getShortDateFormat() {
    	return Translation.translate("shortDateFormat");
    }
    
    /**
     * Any exception from the column lookup counts as not a date, and so does a null value.
     */
    public static boolean isDate(ViewEntry entry, String columnName) {
    	try {
    		@Nullable Date date = entry.getColumnValue(columnName, Date.class);
    		if(date == null) { return false; }
    		return true; // Is a date if it's the right class and not null
    	} catch (Exception e) {
    		return false;
    	}
    }

    /**
     * Compares calendar days in the default zone and ignores the time of day; two nulls are equal,
     * one null is not.
     */
    public static boolean isDateEqual(Date time1, Date time2) {
    	if(time1 == null || time2 == null) { return time1 == null && time2 == null; }
    	LocalDate date1 = getLocalDate(time1);
    	LocalDate date2 = getLocalDate(time2);
    	return date1.equals(date2);
    }
    
    public static boolean isDateNotEqual(Date time1, Date time2) {
    	return !isDateEqual(time1, time2);
    }

    public static boolean isLocalDateEqual(LocalDate date1, LocalDate date2) {
    	if(date1 == null || date2 == null) { return date1 == null && date2 == null; }
    	return date1.equals(date2);
    }
    
    public static boolean isLocalDateNotEqual(LocalDate date1, LocalDate date2) {
    	return !isLocalDateEqual(date1, date2);
    }
    
    /**
     * Each branch picks the ISO formatter that fits the type; ChronoLocalDate is tested first,
     * ahead of the date-time types.
     */
    public static String toIso8601DateTime(TemporalAccessor temporal) {
        if (temporal == null) { return ""; }
		if (temporal instanceof ChronoLocalDate) {
            return DateTimeFormatter.ISO_LOCAL_DATE.format(temporal);
        } else if (temporal instanceof LocalTime) {
            return DateTimeFormatter.ISO_LOCAL_TIME.format(temporal);
        } else if (temporal instanceof LocalDateTime) {
            return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(temporal);
        } else if (temporal instanceof OffsetDateTime) {
            return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(temporal);
        } else if (temporal instanceof ZonedDateTime) {
            // Converting to OffsetDateTime keeps the offset but drops the bracketed zone ID that a
            // zoned format would add.
            return toIso8601DateTime(((ZonedDateTime) temporal).toOffsetDateTime());
        } else if (temporal instanceof Instant) {
            return DateTimeFormatter.ISO_INSTANT.format(temporal);
        } else if (temporal.isSupported(ChronoField.INSTANT_SECONDS)) {
            return toIso8601DateTime(Instant.ofEpochSecond(temporal.getLong(ChronoField.INSTANT_SECONDS)));
        }
        throw new IllegalArgumentException(NullUtil.format("Unable to convert temporal of class {0}", temporal.getClass().getName()));
    }

    public static LocalDate getLocalDate(Document doc, String itemName) {
    	// Makes the document return java.util.Date values; the setting stays on the document after
    	// this call.
    	doc.setPreferJavaDates(true);
    	if(!EndeavourDominoUtil.hasItem(doc, itemName)) { return null; }
    	List<Object> valueList = doc.getItemValue(itemName);
		if(valueList == null || valueList.isEmpty()) { return null; }
		Object value = valueList.get(0);
		if(value instanceof Date) {
			return getLocalDate((Date) value);
		} else if (value instanceof DateTime) {
			return getLocalDate(((DateTime) value).toJavaDate());
		} else {
			// A null or empty non-date value gives null; any other text goes on to parsing.
			if(value == null || EndeavourStrings.isEmpty(value.toString())) { return null; }
		}
		String valueText = value.toString();
		// Only the first ten characters, the length of MM/dd/yyyy, are parsed, so a trailing time
		// is ignored; text in any other order throws DateTimeParseException.
		if(valueText.length() > 10) { valueText = valueText.substring(0, 10); }
		return parseDate(valueText, "MM/dd/yyyy");
    }

    public static LocalDateTime getLocalDateTime(Document doc, String itemName) {
    	doc.setPreferJavaDates(true);
    	if(!EndeavourDominoUtil.hasItem(doc, itemName)) { return null; }
    	List<Object> valueList = doc.getItemValue(itemName);
		if(valueList == null || valueList.isEmpty()) { return null; }
		Object value = valueList.get(0);
		if(value instanceof Date) {
			return getLocalDateTime((Date) value);
		} else if (value instanceof DateTime) {
			return getLocalDateTime(((DateTime) value).toJavaDate());
		} else {
			// Unlike getLocalDate, the text is not cut, so it must match the pattern exactly; a
			// date with no time, or with seconds, throws.
			String valueText = value.toString();
			// HH is the 24-hour clock; parse errors propagate.
			return EndeavourDates.parseDateTime(valueText, "MM/dd/yyyy HH:mm");
		}
    }

    /**
     * Accepts only ISO yyyy-MM-dd; null, empty text or any parse failure gives empty instead of an
     * exception.
     */
    public static Optional<@NonNull LocalDate> parseDate(String value) {
        if (value == null || value.isEmpty()) { return Optional.empty(); }
        LocalDate localDate;
        try {
        	localDate = LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (Exception e) {
            localDate = null;
        }
        if(localDate == null) { return Optional.empty(); }
        return Optional.of(localDate);
    }

    /**
     * Null or empty text gives null, but text that does not match throws DateTimeParseException.
     */
    public static LocalDate parseDate(String value, @NonNull String format) {
        if (value == null || EndeavourStrings.isEmpty(value)) { return null; }
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern(format);
        return LocalDate.parse(value, dtf);
    }
    
    /**
     * ISO_DATE_TIME also accepts an offset or zone suffix, which LocalDateTime.parse drops,
     * keeping the local fields as written; if both attempts fail the result is empty.
     */
    public static Optional<@NonNull LocalDateTime> parseDateTime(String value) {
        if (value == null || value.isEmpty()) { return Optional.empty(); }
        LocalDateTime localDateTime;
        try {
            localDateTime = Objects.requireNonNull(LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME));
        } catch (Exception e) {
            try {
                localDateTime = Objects.requireNonNull(LocalDateTime.parse(value, DateTimeFormatter.ISO_INSTANT));
            } catch (Exception e1) {
                return Optional.empty();
            }
        }
        return Optional.of(localDateTime);
    }

    public static LocalDateTime parseDateTime(String value, @NonNull String format) {
        if (value == null || EndeavourStrings.isEmpty(value)) { return null; }
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern(format);
        return LocalDateTime.parse(value, dtf);
    }
    
    /**
     * Tries the ISO forms from most to least specific and returns the first one that parses. value
     * must not be null, since only DateTimeParseException is caught.
     */
    public static Optional<@NonNull Date> parseUtilDate(String value) {
        // There is the changeable system timezone and the fact that when just the date is specified
        // it does not have an offset to use.
        ZoneOffset offset = ZoneId.systemDefault().getRules().getOffset(Instant.now());

        try {
            ZonedDateTime dt = DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(value, ZonedDateTime::from);
            return Optional.of(Date.from(dt.toInstant()));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            OffsetDateTime dt = DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(value, OffsetDateTime::from);
            return Optional.of(Date.from(dt.toInstant()));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            OffsetDateTime dt = DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(value, OffsetDateTime::from);
            return Optional.of(Date.from(dt.toInstant()));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            Instant dt = DateTimeFormatter.ISO_INSTANT.parse(value, Instant::from);
            return Optional.of(Date.from(dt));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            LocalDate localDate = DateTimeFormatter.ISO_LOCAL_DATE.parse(value, LocalDate::from);
            // Noon at the current offset keeps the same calendar day when the Date is read back in
            // any zone less than twelve hours from that offset.
            return Optional.of(Date.from(localDate.atTime(LocalTime.NOON).toInstant(offset)));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            LocalTime localTime = DateTimeFormatter.ISO_LOCAL_TIME.parse(value, LocalTime::from);
            // A bare time is placed on today's date.
            return Optional.of(Date.from(localTime.atDate(LocalDate.now()).toInstant(offset)));
        } catch (DateTimeParseException e) {
            // NOP
        }
        try {
            LocalDateTime dt = DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(value, LocalDateTime::from);
            // Here the zone's rules for that particular date-time apply, not the fixed offset used
            // above.
            return Optional.of(Date.from(dt.atZone(ZoneId.systemDefault()).toInstant()));
        } catch (DateTimeParseException e) {
            return Optional.empty();
        }
    }
    
	public static DateTime getDominoDate(Date date) {
		return getDominoDate(date, true);
	}
	
	/**
	 * With clearTime, setAnyTime makes the time part a wildcard, so only the date is kept; the
	 * session comes from EndeavourUtil.getSession.
	 */
	public static DateTime getDominoDate(Date date, boolean clearTime) {
		Session session = EndeavourUtil.getSession();
		DateTime dateTime = session.createDateTime(date);
        if(clearTime) {
	        dateTime.setAnyTime();
        }
        return dateTime;
	}
}
