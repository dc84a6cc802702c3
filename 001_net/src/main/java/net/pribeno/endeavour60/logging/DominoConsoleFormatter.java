package net.pribeno.endeavour60.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a record for the server console: an optional time stamp, the level and the message, then
 * the exception: its whole stack trace, or only its description when traces are left out. The
 * console stamps each line itself, so a null date pattern writes no time.
 */
public class DominoConsoleFormatter extends Formatter {
	private final DateTimeFormatter dateFormat;
	private final boolean stackTraces;

	public DominoConsoleFormatter(final String datePattern, final boolean stackTraces) {
		// A LogRecord's instant carries no zone, so times are shown in the server's default zone.
		this.dateFormat = datePattern == null ? null : DateTimeFormatter.ofPattern(datePattern).withZone(ZoneId.systemDefault());
		this.stackTraces = stackTraces;
	}

	@Override
	public String format(final LogRecord record) {
		final StringBuilder result = new StringBuilder();
		if (dateFormat != null) {
			result.append(dateFormat.format(record.getInstant())).append(' ');
		}
		// formatMessage fills in the record's parameters and resource bundle text.
		result.append(record.getLevel().getName()).append(": ").append(formatMessage(record)); //$NON-NLS-1$
		final Throwable thrown = record.getThrown();
		if (thrown != null) {
			result.append('\n');
			if (stackTraces) {
				final StringWriter trace = new StringWriter();
				thrown.printStackTrace(new PrintWriter(trace));
				// stripTrailing drops the line break printStackTrace ends with, so the record does
				// not end in an empty line.
				result.append(trace.toString().stripTrailing());
			} else {
				result.append(thrown);
			}
		}
		return result.toString();
	}
}
