/*
 * Hands out java.util.logging loggers set up for this application. When neither a thread-override
 * database nor a current runtime database is present, a logger gets a console handler that prints
 * warnings and above; otherwise it gets a LogDbHandler, which queues records for the log database,
 * plus a level read from the LogDbLevel reference. getDefaultLogger builds one logger named after
 * the plugin package on first use and caches it. Loggers come from Logger.getLogger, so repeated
 * calls with one name reconfigure the same shared instance, and handler-count checks keep handlers
 * from piling up.
 */
package net.pribeno.endeavour60.logging;

import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.plugin.Activator;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Creates loggers that write to the log database, or to the console when no database is available.
 */
@ReferenceKeys({ "LogDbLevel" })
public class CMSLog implements Serializable {
    private static final long serialVersionUID = 1L;

    // Cached result of getDefaultLogger, read and written only inside that synchronized method.
    private static Logger defaultLogger_ = null;
    // Most recently created LogDbHandler, assigned under the class lock.
    private static LogDbHandler handler = null;

    // Synchronized on the class so that concurrent first calls build only one default logger.
    public synchronized static Logger getDefaultLogger() {
        if (defaultLogger_ == null) {
            defaultLogger_ = createLogger(Objects.requireNonNull(Activator.class.getPackage()).getName());
        }

        return defaultLogger_;
    }

    /**
     * Gets a {@code Logger} for the given name
     *
     * @param name
     *            the name of the {@code Logger}
     * @return the {@code Logger} instance
     */
    public static @NonNull Logger createLogger(String name) {
        // Runs in a privileged block so logger and handler changes use this code's own permissions
        // rather than the caller's.
        Logger result = AccessController.doPrivileged((PrivilegedAction<Logger>)() -> {
            // Falls back to the console only when no database is available from either the thread
            // override or the runtime environment.
            if (!EndeavourUtil.hasThreadOverrideDatabase() && !RuntimeEnvironment.current().getDatabase().isPresent()) {
                return createConsoleLogger(name);
            } else {
                Logger lgr = Logger.getLogger(name);
                // Cutting off parent handlers keeps records from also being printed by the root
                // logger's handlers.
                lgr.setUseParentHandlers(false);

                int handlerCount = lgr.getHandlers().length;
                // && binds tighter than ||, so a database handler is added only to a fresh logger
                // or to one holding just the console handler from an earlier no-database call. A
                // second call with a database therefore does not stack a second LogDbHandler, and
                // in the console case that handler stays attached alongside the new one.
                if (handlerCount == 0 || handlerCount == 1 && lgr.getHandlers()[0] instanceof DominoConsoleHandler) {
                    // The class lock guards the handler field; the shared writer behind every
                    // LogDbHandler is started only once, under its own lock.
                    synchronized (CMSLog.class) {
                        handler = new LogDbHandler();
                        lgr.addHandler(handler);
                    }
                }

                // The level is re-read and applied on every call, so a changed LogDbLevel
                // reference takes effect the next time a logger with that name is created.
                String logLevelRef = References.getSingleRef("Local", "LogDbLevel");
                Level logLevel = getLogLevel(logLevelRef);
                lgr.setLevel(logLevel);
                return lgr;
            }
        });
        // Both lambda branches return a logger from Logger.getLogger; this check upholds the
        // @NonNull return contract.
        if (result == null) {
            throw new IllegalStateException("createLogger returned unexpected null");
        } else {
            return result;
        }
    }

    /**
     * Gets a {@code Logger} named after the package of the given class
     *
     * @param clazz
     *            the class whose package names the {@code Logger}
     * @return the {@code Logger} instance
     */
    public static @NonNull Logger createLogger(@NonNull Class<?> clazz) {
        Package p = clazz.getPackage();
        // A class without a Package object falls back to its full class name, giving a logger per
        // class instead of per package.
        String name = p != null ? p.getName() : clazz.getName();
        return createLogger(name);
    }

    /**
     * Gets a {@code Logger} that prints warnings and above to the console.
     *
     * @param name
     *            the name of the {@code Logger}
     * @return the {@code Logger} instance
     */
    public static @NonNull Logger createConsoleLogger(String name) {
        Logger result = AccessController.doPrivileged((PrivilegedAction<Logger>)() -> {
            Logger log = Logger.getLogger(name);
            log.setUseParentHandlers(false);
            // Handlers are set up only when the logger has none, so a name already given a
            // LogDbHandler by createLogger is returned unchanged, with its earlier level.
            if (log.getHandlers().length == 0) {
                String prefix = "Endeavour: ";
                final DominoConsoleHandler consoleHandler = new DominoConsoleHandler(prefix);
                DominoConsoleFormatter consoleFormatter = new DominoConsoleFormatter(null, false);
                consoleHandler.setFormatter(consoleFormatter);
                // Handler and logger are both set to WARNING, so INFO and finer records are
                // dropped before formatting.
                consoleHandler.setLevel(Level.WARNING);
                log.setUseParentHandlers(false);
                log.addHandler(consoleHandler);
                log.setLevel(Level.WARNING);
            }
            return log;
        });
        if (result == null) {
            throw new IllegalStateException("createLogger returned unexpected null");
        } else {
            return result;
        }
    }

    // Maps the LogDbLevel text to a Level case-insensitively, e.g. "fine" to FINE; null, "Warning"
    // and any unrecognised text all give WARNING.
    private static Level getLogLevel(String logLevel) {
        if (logLevel == null || "Warning".equalsIgnoreCase(logLevel)) {
            return Level.WARNING;
        } else if ("Severe".equalsIgnoreCase(logLevel)) {
            return Level.SEVERE;
        } else if ("Info".equalsIgnoreCase(logLevel)) {
            return Level.INFO;
        } else if ("Off".equalsIgnoreCase(logLevel)) {
            return Level.OFF;
        } else if ("All".equalsIgnoreCase(logLevel)) {
            return Level.ALL;
        } else if ("Fine".equalsIgnoreCase(logLevel)) {
            return Level.FINE;
        } else if ("Finer".equalsIgnoreCase(logLevel)) {
            return Level.FINER;
        } else if ("Finest".equalsIgnoreCase(logLevel)) {
            return Level.FINEST;
        } else if ("Config".equalsIgnoreCase(logLevel)) {
            return Level.CONFIG;
        } else {
            return Level.WARNING;
        }
    }
}
