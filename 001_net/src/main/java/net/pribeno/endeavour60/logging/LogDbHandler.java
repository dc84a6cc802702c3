/*
 * Turns java.util.logging records into field maps and hands them to one LogDocumentWriter shared
 * by all instances, which saves them as documents on a background thread. The first handler
 * constructed reads the LogDbServer and LogDbPath references. When either is empty, it falls back
 * to the runtime's server name or the current database's path, then creates the writer and submits
 * it to the runtime executor; later handlers reuse that writer. publish filters a record, gathers
 * record, error, user, version, environment and HTTP request details into a map, and queues it, so
 * no document I/O runs on the logging thread.
 */
package net.pribeno.endeavour60.logging;

import jakarta.servlet.http.HttpServletRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * All instances share the static writer, so the server and path seen by the first instance decide
 * where every later record goes, even if the references change afterwards.
 */
@ReferenceKeys({ "LogDbServer", "LogDbPath" })
public class LogDbHandler extends Handler implements Serializable {
    private static final long serialVersionUID = 1L;

    // Compile-time switch for debug; while false, nothing is printed.
    private static final boolean DEBUG = false;

    // Created once under the class lock in initialize and never replaced; every constructor passes
    // through initialize, so publish always finds it set.
    private static LogDocumentWriter writer;

    public LogDbHandler() {
        // Both references come from the Local set; either may be empty, which initialize resolves.
        String serverName = References.getSingleRef("Local", "LogDbServer");
        String dbPath = References.getSingleRef("Local", "LogDbPath");

        debug("LogDbHandler init looked up serverName " + serverName + " and dbPath " + dbPath);

        initialize(serverName, dbPath);
    }

    private void initialize(final String serverNameParam, final String dbPathParam) {
        debug("LogDbHandler initializeDb for dbPath " + dbPathParam);

        String serverName = serverNameParam;
        // An empty server name means the server this runtime is on.
        if (EndeavourStrings.isEmpty(serverName)) {
            serverName = RuntimeEnvironment.current().getServerName();
        }

        String dbPath = dbPathParam;
        // An empty path means the API path of the current database.
        if (EndeavourStrings.isEmpty(dbPath)) {
            String localDbPath = EndeavourUtil.getDatabaseNonnull().getApiPath();
            debug("null; using current DB of " + localDbPath);
            dbPath = localDbPath;
        }

        // Check and create under the class lock so that handlers built on several threads start
        // only one writer task; that task loops on its queue until interrupted, so each extra task
        // would occupy another executor thread.
        synchronized (LogDbHandler.class) {
            if (LogDbHandler.writer == null) {
                LogDbHandler.writer = new LogDocumentWriter(serverName, dbPath);
                RuntimeEnvironment.current().getExecutorService().submit(LogDbHandler.writer);
            }
        }
    }

    // Nothing to release: the writer is shared by every handler and keeps running after this
    // handler is closed.
    @Override
    public void close() {
    }

    // Records are queued rather than buffered here; the writer thread saves them at its own pace,
    // so there is nothing to flush.
    @Override
    public void flush() {
    }

    // Every exception is caught and printed to standard error rather than logged, since logging a
    // failure here could re-enter this handler.
    @Override
    public void publish(final LogRecord logRecord) {
        try {
            // Applies the user-agent check plus the handler's own level and filter before any
            // other work.
            if (!isLoggable(logRecord)) {
                return;
            }
            Map<String, Object> doc = new HashMap<>();
            Date logDate = new Date(logRecord.getMillis());

            Throwable error = logRecord.getThrown();

            // A record without a Throwable stores an empty StackTrace string, not null.
            String stackTrace = error == null ? "" : printStackTrace(error);

            // A CMSDocumentException adds the document UNID and database path it refers to, each
            // only when present.
            if (error instanceof CMSDocumentException) {
                String unid = ((CMSDocumentException)error).getUnid();
                if (EndeavourStrings.isNotEmpty(unid)) {
                    doc.put("SourceUnid", unid);
                }
                DbKey dbKey = ((CMSDocumentException)error).getDbKey();
                if (dbKey != null) {
                    doc.put("SourceDatabase", dbKey.getDatabasePath());
                }
            }

            doc.put("SequenceNumber", logRecord.getSequenceNumber());

            // Uses the localized level name, so the stored text depends on the server's locale.
            doc.put("LogLevel", logRecord.getLevel().getLocalizedName());
            doc.put("LogMessage", logRecord.getMessage());

            doc.put("SourceServer", RuntimeEnvironment.current().getServerName());

            String sourceClassName = logRecord.getSourceClassName();
            String sourceMethodName = logRecord.getSourceMethodName();
            // Records sent through the central logException and logMessage helpers would all name
            // the helper as their source, so the top frame of the innermost cause is used instead.
            // Because && binds tighter than ||, the error check applies only to the EndeavourUtil
            // case; for the RuntimeEnvironment cases a null error makes getLastStackTrace return
            // null, and the source stays unchanged.
            if (error != null && EndeavourUtil.class.getName().equals(sourceClassName) && "logException".equals(sourceMethodName)
                || RuntimeEnvironment.class.getName().equals(sourceClassName) && "logMessage".equals(sourceMethodName)
                || RuntimeEnvironment.class.getName().equals(sourceClassName) && "logException".equals(sourceMethodName)) {
                StackTraceElement lastElement = getLastStackTrace(error);
                if (lastElement != null) {
                    sourceClassName = lastElement.getClassName();
                    sourceMethodName = lastElement.getMethodName();
                }
            }
            doc.put("SourceClass", sourceClassName);
            doc.put("SourceMethod", sourceMethodName);
            doc.put("StackTrace", stackTrace);
            doc.put("ThreadID", logRecord.getThreadID());

            // Stores both the raw millis and a Date for the same instant.
            doc.put("LogTime", logRecord.getMillis());
            doc.put("LogDate", logDate);

            doc.put("UserName", RuntimeEnvironment.current().getUserName());

            doc.put("EndeavourPluginVersion", VersionBean.get().getEndeavourVersion());

            RuntimeEnvironment env = RuntimeEnvironment.current();
            env.addLogInformation(doc);
            // Request details are attached only when a current request exists.
            env.getCurrentHttpServletRequest().ifPresent(req -> applyRequestInformation(req, doc));

            // Only queues the map; the document is created and saved later on the writer thread,
            // so save failures never reach the caller.
            writer.submit(doc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Renders the trace, causes included, into memory; the flush before toString is needed because
    // the PrintWriter may still hold buffered characters.
    private static String printStackTrace(final Throwable error) throws IOException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(baos)) {
            error.printStackTrace(pw);
            pw.flush();
            return baos.toString();
        }
    }

    // Follows getCause to the innermost exception and returns its top frame, the throw site of the
    // root cause; returns null for a null error or an empty stack.
    private static StackTraceElement getLastStackTrace(final Throwable error) {
        Throwable cause = error;
        while (cause != null && cause.getCause() != null) {
            cause = cause.getCause();
        }
        if (cause == null) {
            return null;
        } else {
            StackTraceElement[] stack = cause.getStackTrace();
            if (stack == null || stack.length == 0) {
                return null;
            } else {
                return stack[0];
            }
        }
    }

    private static void debug(final Object message) {
        if (DEBUG) {
            System.out.println(message);
        }
    }

    // Copies request location and client details into the log map; HTTPHeaders gets every value of
    // every header as a "name: value" line, with Authorization and Cookie values replaced by
    // [redacted].
    private static void applyRequestInformation(final HttpServletRequest req, final Map<String, Object> doc) {
        if (req == null) {
            return;
        }

        doc.put("HTTPRequestPathInfo", req.getPathInfo());
        doc.put("HTTPRequestRemoteHost", req.getRemoteHost());
        doc.put("HTTPRequestServerName", req.getServerName());
        doc.put("HTTPRequestServerPort", req.getServerPort());
        doc.put("HTTPRequestRemoteAddr", req.getRemoteAddr());
        doc.put("HTTPRequestURL", req.getRequestURL());
        doc.put("HTTPRequestQueryString", req.getQueryString());

        String userAgent = req.getHeader("User-Agent");
        doc.put("HTTPUserAgent", userAgent);

        StringBuilder headers = new StringBuilder();
        // A header with several values produces one line per value, e.g. two Accept lines for two
        // Accept values.
        Collections.list(req.getHeaderNames()).stream()
            .forEach(headerName -> Collections.list(req.getHeaders(NullUtil.toString(headerName))).stream()
                .forEach(headerVal -> headers.append(headerName).append(": ")
                    .append(isSensitiveHeader(headerName) ? "[redacted]" : headerVal).append('\n')));
        doc.put("HTTPHeaders", headers);
    }

    // Credential-bearing headers are not written to the log
    private static boolean isSensitiveHeader(final String headerName) {
        // Compared case-insensitively, since HTTP header names are case-insensitive and may arrive
        // in either spelling.
        return "Authorization".equalsIgnoreCase(headerName) || "Cookie".equalsIgnoreCase(headerName);
    }

    // Drops every record raised while a request whose User-Agent starts with
    // Slackbot-LinkExpanding is current, then defers to the standard level and filter check.
    @Override
    public boolean isLoggable(final LogRecord record) {
        boolean skippableRequest = RuntimeEnvironment.current().getCurrentHttpServletRequest().map(req -> {
            String userAgent = NullUtil.toString(req.getHeader("User-Agent"));
            if (userAgent.startsWith("Slackbot-LinkExpanding")) {
                return true;
            } else {
                return false;
            }
        }).orElse(false);
        if (skippableRequest) {
            return false;
        }

        return super.isLoggable(record);
    }
}
