/*
 * Runs as a long-lived task that drains a queue of field maps into LogEntry documents in one log
 * database. run opens a native session and tries the configured server first, then the session's
 * own server if that differs. If neither database opens, it prints a console message and ends.
 * After that it blocks on the queue and saves one document per entry until its thread is
 * interrupted. submit can be called from any thread, even before run starts, because the queue is
 * unbounded and thread-safe.
 */
package net.pribeno.endeavour60.logging;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

public class LogDocumentWriter implements Runnable {
    private final String serverName;
    private final String dbPath;
    /**
     * Unbounded, so submit never blocks; entries stay in memory for as long as run is not draining
     * the queue.
     */
    private final BlockingQueue<Map<String, Object>> queue = new LinkedBlockingQueue<>();

    public LogDocumentWriter(final String serverName, final String dbPath) {
        this.serverName = serverName;
        this.dbPath = dbPath;
    }

    @Override
    public void run() {
        Session session = EndeavourUtil.getSession(Factory.SessionType.NATIVE);
        Database db = EndeavourUtil.getDatabase(session, dbPath, serverName);
        if (db == null || !db.isOpen()) {
            if (!EndeavourStrings.equals(serverName, session.getServerName())) {
                System.out.println(MessageFormat.format("{0}: could not reach log database {1}!!{2}; falling back to local", getClass().getName(), serverName, dbPath));
                // Retries the same path on the session's own server, only when the configured
                // server differs from it.
                db = EndeavourUtil.getDatabase(session, dbPath, session.getServerName());
            }
            if (db == null || !db.isOpen()) {
                System.out.println(MessageFormat.format("{0}: could not reach log database {1}!!{2}", getClass().getName(), serverName, dbPath));
                return;
            }
        }

        try {
            while (true) {
                // take blocks until an entry arrives; an interrupt ends both the loop and the
                // task.
                Map<String, Object> entry = queue.take();
                if (entry != null) {
                    Document doc = db.createDocument();
                    doc.put("Form", "LogEntry");
                    // Form is set first, so a Form key inside an entry map would replace LogEntry.
                    doc.putAll(entry);
                    // A failed save is reported on standard error and that entry is dropped; the
                    // loop carries on with the next one.
                    if (!doc.save(true, false)) {
                        System.err.println("Unable to save log record to database.");
                    }
                }
            }
        } catch (InterruptedException e) {
            // OK, time to stop
        }
    }

    public void submit(final Map<String, Object> entry) {
        if (entry != null) {
            queue.add(entry);
        }
    }
}
