/*
 * Startup sanity checks for the plugin. run only logs and queues the jar-presence check on the
 * runtime executor, so the calling thread does not wait for it. The jar check probes one class per
 * enum constant and writes a single severe message naming each jar whose class cannot be loaded.
 * The database checks walk every DbKey: one logs whether each non-deprecated key's database can be
 * found, and the other, only on a server, creates a full-text index on databases that expect one
 * but lack it.
 */
package net.pribeno.endeavour60.plugin;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;

public class SanityCheckTask implements Runnable {

	private static final Logger log = Activator.log;
	
	/**
	 * Each constant pairs a class expected on the JVM extension classpath with the jar that
	 * provides it; only the jar name appears in log output.
	 */
	private enum JvmLibExtJar {
		JAI_IMAGEIO_CORE("com.github.jaiimageio.plugins.bmp.BMPImageWriteParam", "jai-imageio-core-1.4.0.jar"),
		ITEXT("com.lowagie.tools.ConcatPdf", "itext-2.1.7.jar");
		private final String className;
		private final String jarName;
		private JvmLibExtJar(final String className, final String jarName) {
			this.className = className;
			this.jarName = jarName;
		}
		public String getJarName() {
			return jarName;
		}
	}
	
	public SanityCheckTask() {
	}

	@Override
	public void run() {
		if (log.isLoggable(Level.INFO)) {
			log.info("Running initialization sanity checks");
		}
		// Submitted rather than run inline, so run returns as soon as the check is queued.
		RuntimeEnvironment.current().getExecutorService().submit(this::checkJvmLibExtClasses);
	}
	
	private void checkDatabaseAccessibility() {
		try {
			// Run as a privileged action so the database lookups use this code's own permissions;
			// only a checked exception from the action is wrapped and reaches the catch below.
			AccessController.doPrivileged((PrivilegedExceptionAction<Void>)() -> {
				Stream.of(DbKey.values())
					.filter(this::isNotDeprecated)
					.forEach(dbKey -> {
						// A null database means the key's database is absent at its configured
						// path, which is logged as severe; a found one is logged only at FINE.
						Database database = dbKey.getDatabaseNullable();
						if (database == null) {
							if (log.isLoggable(Level.SEVERE)) {
								log.severe(NullUtil.format("Database for key {0} does not exist at the expected location \"{1}\"", dbKey.getKey(), dbKey.getDatabasePath()));
							}
						} else {
							if (log.isLoggable(Level.FINE)) {
								log.fine(NullUtil.format("Located database for key {0} at path \"{1}\"", dbKey.getKey(), dbKey.getDatabasePath()));
							}
						}
					});
				return null;
			});
		} catch (PrivilegedActionException e) {
			e.printStackTrace();
		}
	}
	
	private boolean isNotDeprecated(DbKey dbKey) {
		try {
			// Enum constants are public static fields, so reflection on the constant's own name
			// finds its field and reports whether it carries @Deprecated; a real constant name
			// always resolves, and the checked exception is only rethrown unchecked.
			Field keyField = DbKey.class.getField(dbKey.name());
			return !keyField.isAnnotationPresent(Deprecated.class);
		} catch (NoSuchFieldException nsfe) {
			throw new RuntimeException(nsfe);
		}
	}
	
	private void checkFTIndexes() {
		// The whole check is skipped when the session is not running on a server.
		if (!EndeavourUtil.getSession().isOnServer()) return;
		Stream.of(DbKey.values())
			.filter(DbKey::isExpectsFTIndex)
			.forEach(dbKey -> {
				Database database = dbKey.getDatabaseNullable();
				// Keys whose database is missing are passed over; a failure to index one database
				// is logged and the loop continues with the next.
				if (database != null && !database.isFTIndexed()) {
					try {
						if (log.isLoggable(Level.INFO)) {
							log.info(NullUtil.format("Indexing non-indexed database {0}", database.getApiPath()));
						}
						database.createFTIndex(EnumSet.noneOf(Database.FTIndexOption.class), false);
					} catch (Throwable t) {
						if (log.isLoggable(Level.SEVERE)) {
							log.severe(NullUtil.format("Unable to create full-text index on non-indexed database {0}: {1}", database.getApiPath(), t.toString()));
						}
					}
				}
			});
	}

	private void checkJvmLibExtClasses() {
		List<String> missing = Stream.of(JvmLibExtJar.values())
			.filter(jar -> {
				try {
					// Loading the class by name is the probe: any Throwable, linkage errors
					// included, marks that jar as missing.
					Class.forName(jar.className);
					return false;
				} catch (Throwable t) {
					return true;
				}
			})
			.map(JvmLibExtJar::getJarName)
			.collect(Collectors.toList());
		if (!missing.isEmpty() && log.isLoggable(Level.SEVERE)) {
			// The choice pattern picks the wording from the count: one missing jar reads "jar is
			// missing; please deploy it", two read "jars are missing; please deploy them".
			log.severe(MessageFormat.format("The following jar{0,choice,0#s are|1# is|1<s are} missing; please deploy {0,choice,0#them|1#it|1<them} to jvm/lib/ext: {1}", missing.size(), String.join(", ", missing)));
		}
	}
}
