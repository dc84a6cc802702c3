// Stand-in for lotus.domino.DateTime / org.garvovo.domino.DateTime (HCL Domino is not rebuilt): a date-time in the
// JVM's default zone, which may be date-only (any time) or time-only (any date).
package org.garvovo.domino.impl;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Vector;

import org.garvovo.domino.DateTime;

public final class DateTimeImpl implements DateTime {
	private ZonedDateTime t;
	private boolean anyTime, anyDate;

	public DateTimeImpl(Date date) {
		t = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	public static DateTimeImpl ofDate(LocalDate d) {
		DateTimeImpl r = new DateTimeImpl(new Date());
		r.t = d.atStartOfDay(ZoneId.systemDefault());
		r.anyTime = true;
		return r;
	}

	/** Reads the texts that the code and the Notes client use: ISO dates and date-times, M/d/yyyy [h:mm[:ss] [AM]]. */
	public static DateTimeImpl parse(String s) {
		String v = s.trim();
		if (v.equalsIgnoreCase("today")) return ofDate(LocalDate.now());
		try {
			if (v.length() == 10 && v.charAt(4) == '-') return ofDate(LocalDate.parse(v));
			if (v.contains("T")) return new DateTimeImpl(Date.from(ZonedDateTime.parse(v, DateTimeFormatter.ISO_DATE_TIME).toInstant()));
		} catch (DateTimeParseException e) {
			try {
				return new DateTimeImpl(Date.from(LocalDateTime.parse(v).atZone(ZoneId.systemDefault()).toInstant()));
			} catch (DateTimeParseException e2) {
				throw new IllegalArgumentException("Could not read date-time " + s, e2);
			}
		}
		String[] parts = v.split("\\s+", 2);
		LocalDate d;
		try {
			d = LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("M/d/yyyy"));
		} catch (DateTimeParseException e) {
			try {
				d = LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("M/d/yy"));
			} catch (DateTimeParseException e2) {
				throw new IllegalArgumentException("Could not read date-time " + s, e2);
			}
		}
		DateTimeImpl r = ofDate(d);
		if (parts.length > 1) {
			String tm = parts[1].trim().toUpperCase();
			LocalTime lt = LocalTime.parse(tm, DateTimeFormatter.ofPattern(tm.endsWith("M") ? (tm.split(":").length > 2 ? "h:mm:ss a" : "h:mm a") : (tm.split(":").length > 2 ? "H:mm:ss" : "H:mm"), java.util.Locale.US));
			r.t = d.atTime(lt).atZone(ZoneId.systemDefault());
			r.anyTime = false;
		}
		return r;
	}

	DateTimeImpl copy() {
		DateTimeImpl r = new DateTimeImpl(new Date());
		r.t = t;
		r.anyTime = anyTime;
		r.anyDate = anyDate;
		return r;
	}

	LocalDate localDate() {
		return t.toLocalDate();
	}

	@Override
	public void adjustDay(int days) {
		t = t.plusDays(days);
	}

	public void adjustHour(int hours) {
		t = t.plusHours(hours);
	}

	@Override
	public String getDateOnly() {
		// The date is always in MM/dd/yyyy form here, whereas Domino formats it by the client's or
		// server's international settings.
		return anyDate ? "" : t.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	public String getTimeOnly() {
		return anyTime ? "" : t.format(DateTimeFormatter.ofPattern("hh:mm:ss a", java.util.Locale.US));
	}

	@Override
	public String getLocalTime() {
		return anyTime ? getDateOnly() : anyDate ? getTimeOnly() : getDateOnly() + " " + getTimeOnly();
	}

	@Override
	public boolean isAnyDate() {
		return anyDate;
	}

	@Override
	public boolean isAnyTime() {
		return anyTime;
	}

	@Override
	public void setAnyDate() {
		anyDate = true;
	}

	@Override
	public void setAnyTime() {
		anyTime = true;
		t = t.toLocalDate().atStartOfDay(t.getZone());
	}

	@Override
	public Date toJavaDate() {
		return Date.from(t.toInstant());
	}

	/**
	 * Empty here, whereas in Domino recycle frees the backend object.
	 */
	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DateTimeImpl && ((DateTimeImpl) o).t.toInstant().equals(t.toInstant()) && ((DateTimeImpl) o).anyTime == anyTime;
	}

	@Override
	public int hashCode() {
		return t.toInstant().hashCode();
	}

	@Override
	public String toString() {
		return getLocalTime();
	}
}
