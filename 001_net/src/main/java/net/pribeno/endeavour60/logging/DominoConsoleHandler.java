package net.pribeno.endeavour60.logging;

import java.io.PrintStream;
import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Writes log records to the server console (standard output, which the Domino server shows on its
 * console), each line starting with a prefix such as "Endeavour: ".
 */
public class DominoConsoleHandler extends Handler {
	private final String prefix;

	public DominoConsoleHandler(final String prefix) {
		this.prefix = prefix == null ? "" : prefix; //$NON-NLS-1$
	}

	@Override
	public void publish(final LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		final String text;
		try {
			// With no formatter the raw message is printed, with its parameters unfilled.
			text = getFormatter() == null ? record.getMessage() : getFormatter().format(record);
		} catch (RuntimeException e) {
			// A failing formatter is reported to the ErrorManager and the record is dropped; the
			// exception never reaches the logging caller.
			reportError(null, e, ErrorManager.FORMAT_FAILURE);
			return;
		}
		final PrintStream out = System.out;
		// Locking System.out keeps one record's lines together when threads log at once; \R splits
		// on any line break, so every line gets the prefix.
		synchronized (out) {
			for (final String line : text.split("\\R")) { //$NON-NLS-1$
				out.println(prefix + line);
			}
		}
	}

	@Override
	public void flush() {
		System.out.flush();
	}

	@Override
	public void close() {
		flush();
	}
}
