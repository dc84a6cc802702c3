/*
 * Holds an immutable date range whose start and end must be non-null, and tests whether a
 * LocalDate falls within it with both ends inclusive.
 */
package net.pribeno.endeavour60.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;

public class DateRange implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final @NonNull LocalDate start;
	private final @NonNull LocalDate end;
	
	public DateRange(@NonNull final LocalDate start, @NonNull final LocalDate end) {
		this.start = Objects.requireNonNull(start, "start cannot be null");
		this.end = Objects.requireNonNull(end, "end cannot be null");
	}
	
	/**
	 * A date equal to start or end counts as inside; when end lies before start, no date can
	 * satisfy both tests, so nothing matches.
	 */
	public boolean contains(@NonNull final LocalDate date) {
		Objects.requireNonNull(date, "dateToFind cannot be null");
		final boolean matchesStart = date.equals(start) || date.isAfter(start);
		final boolean matchesEnd = date.equals(end) || date.isBefore(end);
		return matchesStart && matchesEnd;
	}
	
	public LocalDate getStart() {
		return start;
	}
	
	public LocalDate getEnd() {
		return end;
	}
}
