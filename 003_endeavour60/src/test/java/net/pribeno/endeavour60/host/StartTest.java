package net.pribeno.endeavour60.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.pribeno.endeavour60.plugin.SanityCheckTask;

import org.junit.jupiter.api.Test;

/** The start: the jars that the program's sanity check looks for are there. */
class StartTest extends HostTest {
	@Test
	void theSanityCheckFindsTheJarsItChecksFor() throws Exception {
		// Only SEVERE records are kept; the check's other messages don't fail the test.
		List<String> severe = new ArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(final LogRecord record) {
				if(record.getLevel() == Level.SEVERE) {
					severe.add(record.getMessage());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The package's logger also receives records from loggers named below it that pass records
		// on to their parents.
		Logger log = Logger.getLogger(SanityCheckTask.class.getPackageName());
		log.addHandler(handler);
		try {
			// the check the start's sanity check hands to the executor, run here in the test's thread
			Method check = SanityCheckTask.class.getDeclaredMethod("checkJvmLibExtClasses");
			check.setAccessible(true);
			check.invoke(new SanityCheckTask());
		} finally {
			// The handler is removed even on failure, so later tests in the JVM don't feed this
			// list.
			log.removeHandler(handler);
		}
		// Comparing with an empty list makes a failure print the messages.
		assertEquals(List.of(), severe);
	}
}
