/*
 * Measures named elapsed times in milliseconds and writes each one to a log database as a
 * "ProfileResult" document tagged with this instance's category and a random request key.
 * Everything runs only when FINER logging is enabled at construction; otherwise every method
 * returns at once and endTimer gives -1. Callers pair startTimer with endTimer, then call
 * logEventTimes, which clears the timers by default.
 */
package net.pribeno.endeavour60.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import net.pribeno.endeavour60.References;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class Profiler implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean enabled;

	private String logDbPath;
	private String lastTimerKey;
	private String requestKey;
	private final String category;
	private final Map<String, Long> timers;

	public Profiler(final String cat) {
		// Fixed for the instance's lifetime, so changing the log level later has no effect on an
		// existing profiler.
		enabled = EndeavourUtil.isLoggable(Level.FINER);
		this.category = cat;
		this.lastTimerKey = null;
		this.timers = new ConcurrentHashMap<>();

		if (enabled) {
			// A dash-free random UUID shared by every document this instance writes, so one
			// request's timings can be grouped.
			this.requestKey = this.createRequestKey();
			this.logDbPath = References.getSingleRef("Local", "LogDbPath");
		} else {
			this.requestKey = "";
			this.logDbPath = null;
		}
	}

	public void startTimer(final String key) {
		if (!enabled) {
			return;
		}
		// Remembered so the no-argument endTimer closes the most recently started timer.
		this.lastTimerKey = key;
		this.timers.put(key, System.currentTimeMillis());
	}

	public long endTimer() {
		return this.endTimer(this.lastTimerKey);
	}

	public long endTimer(final String key) {
		if (!enabled) {
			return -1L;
		}
		long endTime = System.currentTimeMillis();
		long timeSpent;

		// A key that was never started records -1 instead of failing.
		if (this.timers.containsKey(key)) {
			timeSpent = endTime - Objects.requireNonNull(this.timers.get(key));
		} else {
			timeSpent = -1L;
		}

		// Overwrites the stored start timestamp with the elapsed time, e.g. a start at 1000 and an
		// end at 1250 leave 250 under that key.
		this.timers.put(key, timeSpent);

		return timeSpent;
	}

	public void logEventTimes() {
		this.logEventTimes(true);
	}

	private String createRequestKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public void logEventTimes(final boolean clearTimers) {
		if (!enabled) {
			return;
		}
		Session session = EndeavourUtil.getSession();

		// Without a configured log database path nothing is written, and the timers are kept.
		if (this.logDbPath == null || this.logDbPath.isEmpty()) {
			return;
		}

		Database db = EndeavourUtil.getDatabase(session, this.logDbPath);

		if (db == null || !db.isOpen()) {
			return;
		}

		// Writes one document per timer key.
		for (String key : this.timers.keySet()) {
			long timeSpent = Objects.requireNonNull(this.timers.get(key));
			Document doc = db.createDocument();
			doc.replaceItemValue("Form", "ProfileResult");
			doc.replaceItemValue("Category", this.category);
			doc.replaceItemValue("RequestKey", this.requestKey);
			doc.replaceItemValue("TimerKey", key);
			doc.replaceItemValue("TimeSpent", timeSpent);
			doc.save(true, false);
		}

		if (clearTimers) {
			this.timers.clear();
		}
	}

}
