package net.pribeno.endeavour60.util;

import com.ibm.commons.extension.ExtensionManager;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DocumentBackedObject;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.apache.commons.io.IOUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.AutoMime;
import org.garvovo.domino.Database;
import org.garvovo.domino.Directory;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.domino.ext.Session.Fixes;
import org.garvovo.domino.types.DatabaseDescendant;
import org.garvovo.domino.utils.DominoUtils;
import org.garvovo.domino.utils.Factory;
import org.garvovo.domino.utils.Factory.SessionType;
import org.garvovo.domino.utils.Factory.ThreadConfig;

@SuppressWarnings("nls")
public enum EndeavourUtil {
	;

	public static final boolean DEBUG = true;

	/** Name of the default package for application database forms */
	public static final @NonNull String BASE_FORM_PACKAGE = CMSDocument.class.getPackage().getName();

	/** Name of the default package for application database views */
	public static final @NonNull String BASE_VIEW_PACKAGE = BaseView.class.getPackage().getName();

	public static final String LOCAL_FORM_PACKAGE = "local";

	private static String allThreadsOverrideDatabasePath = null;

	/*
	 * Regex to parse out common name/organization from a simple
	 * Name/Org style abbreviated name
	 */
	private static final Pattern BASIC_ABBREVIATED_NAME = Pattern.compile("^([\\w\\d\\s]+)/([\\w\\d\\s]+)$"); //$NON-NLS-1$

	/*
	 * Regex to parse out common name/organization when both are present in a
	 * CN=.../O=... style name
	 */
	private static final Pattern BASIC_CANONICAL_NAME = Pattern.compile("^[Cc][Nn]=([\\w\\d\\s]+)/[Oo]=([\\w\\d\\s]+)$"); //$NON-NLS-1$

	public static final boolean IS_OS_LINUX;
	public static final boolean IS_OS_WINDOWS;
	static {
		String osName = AccessController.doPrivileged((PrivilegedAction<String>) () -> NullUtil.toString(System.getProperty("os.name")));
		// Both capitalizations of the os.name prefix are accepted for Linux.
		IS_OS_LINUX = osName.startsWith("Linux") || osName.startsWith("LINUX"); //$NON-NLS-1$
		IS_OS_WINDOWS = osName.startsWith("Windows"); //$NON-NLS-1$
	}

	public static final int DEFAULT_ROUNDING = 4;

	private static final Map<Class<?>, List<?>> SERVICE_CACHE = Collections.synchronizedMap(new HashMap<Class<?>, List<?>>());

	private static ThreadLocal<Locale> threadLocales = new ThreadLocal<>();

	// *******************************************************************************
	// * Infrastructure
	// *******************************************************************************
	/** Retrieves the user session for the current execution context */
	public static @NonNull Session getSession() {
		return getSession(SessionType.CURRENT);
	}

	/**
	 * A thread override session takes precedence over the runtime environment and is returned
	 * without applyFixes being called again.
	 */
	public static @NonNull Session getSession(SessionType sessionType) {
		Session override = EndeavourDominoUtil.THREAD_OVERRIDE_SESSION.get();
		if (override != null) {
			return override;
		}
		Session result = RuntimeEnvironment.current().locateSession(sessionType);
		if (result == null) {
			// The signer variant carries a hint because a missing signer session usually points to
			// database permissions or design-element signing.
			if (sessionType == SessionType.SIGNER) {
				throw new IllegalStateException("Unable to retrieve session of type " + String.valueOf(sessionType)
						+ "; check database permissions and design-element signers");
			} else {
				throw new IllegalStateException("Unable to retrieve session of type " + String.valueOf(sessionType));
			}
		}

		return (applyFixes(result));
	}

	/**
	 * Retrieves the signer session for the current execution context
	 */
	public static @NonNull Session getSessionAsSigner() {
		Session override = EndeavourDominoUtil.THREAD_OVERRIDE_SESSION.get();
		if (override != null) {
			return override;
		}
		// Unlike getSession(SIGNER), this does not check for null before applyFixes; a missing
		// signer session fails inside applyFixes instead of with a descriptive message.
		return (applyFixes(RuntimeEnvironment.current().locateSession(SessionType.SIGNER)));
	}

	/**
	 * Retrieves an alternate session based on the provided user ID
	 *
	 * @param userName
	 *            the full name of the user for whom to retrieve the session
	 * @return a {@link org.garvovo.domino.Session} object for the provided user
	 * @throws IllegalStateException
	 *             if the provided user ID cannot be impersonated
	 * @see SudoUtils
	 */
	public static @NonNull Session getSessionAs(String userName) {
		// A thread that is not yet set up for the wrapper factory is initialized here before any
		// session wrapping happens.
		if (!Factory.isInitialized()) {
			Factory.initThread(new ThreadConfig(new Fixes[0], AutoMime.WRAP_32K, true));
		}

		// Spawned sessions are cached per user name for the thread, so repeated calls for the same
		// user reuse one native session. A null result throws out of computeIfAbsent, so no
		// mapping is stored and the next call tries again.
		lotus.domino.Session lotusSession = EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().computeIfAbsent(userName, u -> {
			lotus.domino.Session s = SudoUtils.getSessionAs(u, EndeavourDominoUtil.THREAD_SPAWNED_HANDLES.get());
			if (s == null) {
				throw new IllegalStateException("SudoUtils returned null session");
			}
			return s;
		});
		Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession, Session.SCHEMA, null);
		if (session == null) {
			throw new IllegalStateException("Factory.getWrapperFactory().fromLotus returned null");
		}
		return applyFixes(session);
	}

	/**
	 * Applies provided session fixes
	 *
	 * @param session
	 *            the {@link Session} to be "fixed"
	 * @return the same {@link org.garvovo.domino.Session} object, passed
	 *         through for caller convenience
	 */
	@NonNull
	static Session applyFixes(@NonNull Session session) {
		// Applied on every retrieval, not once per session, so each caller gets the same fix
		// configuration; exception bubbling is a process-wide setting refreshed from the runtime
		// environment each time.
		session.setFixEnable(Fixes.VIEWENTRY_RETURN_CONSTANT_VALUES, false);
		session.setFixEnable(Fixes.FORCE_JAVA_DATES, false);
		session.setFixEnable(Fixes.PEDANTIC_GC_TRACKING, true);
		// Universal IDs keep the upper-case hex form of the underlying API rather than being
		// forced to lower case.
		session.setFixEnable(Fixes.FORCE_HEX_LOWER_CASE, false); // Universal
																	// IDs
		DominoUtils.setBubbleExceptions(RuntimeEnvironment.current().isBubbleExceptions());
		session.setTrackMillisecInJavaDates(true);

		return session;
	}

	/**
	 * Forcibly sets the database path to use for all threads, instead of the
	 * path for the current context
	 *
	 * @param databasePath
	 *            a String representing the replica ID and path of the database,
	 *            as in API paths
	 */
	public static void setAllThreadsOverrideDatabasePath(@Nullable String databasePath) {
		allThreadsOverrideDatabasePath = databasePath;
	}

	public static boolean hasThreadOverrideDatabase() {
		return EndeavourDominoUtil.THREAD_OVERRIDE_DATABASE.get() != null || EndeavourStrings.isNotEmpty(allThreadsOverrideDatabasePath);
	}

	/**
	 * Retrieves the context database for the current execution context
	 * <p>
	 * If a database override is currently in place, as through
	 * <strong>asUser</strong>, then that database is returned instead. If
	 * {@link #setAllThreadsOverrideDatabasePath(String)} has been used to
	 * hard-code a specific database path, then that database is returned
	 * instead. In other words, code working on this method can assume that any
	 * valid values in the thread-local or all-threads overrides do not need to
	 * be considered.
	 * </p>
	 *
	 * @return the context {@link Database}
	 */
	public static @Nullable Database getDatabase() {
		// Resolution order: the thread-local override first, then the all-threads override path,
		// then the runtime context database.
		Database override = EndeavourDominoUtil.THREAD_OVERRIDE_DATABASE.get();
		if (override != null) {
			return override;
		}
		String overridePath = allThreadsOverrideDatabasePath;
		if (EndeavourStrings.isNotEmpty(overridePath)) {
			return getSession().getDatabase(overridePath);
		}
		return NullUtil.unwrap(RuntimeEnvironment.current().getDatabase());
	}
	
	public static @NonNull Database getDatabaseNonnull() {
		return assertNotEmpty(getDatabase(), EndeavourUtil.class, "database");		
	}
	

	/**
	 * Retrieves the context database for the current execution context, running
	 * as the signer
	 *
	 * @return the context {@link Database}
	 */
	public static @Nullable Database getDatabaseAsSigner() {
		Database override = EndeavourDominoUtil.THREAD_OVERRIDE_DATABASE.get();
		if (override != null) {
			return override;
		}

		String overridePath = allThreadsOverrideDatabasePath;
		if (EndeavourStrings.isNotEmpty(overridePath)) {
			return getSessionAsSigner().getDatabase(overridePath);
		}

		// Without an override, the context database is reopened by server and file path through
		// the signer session so access runs with signer rights.
		Database database = getDatabase();
		if (database == null) {
			return null;
		}
		Session sessionAsSigner = getSessionAsSigner();
		return sessionAsSigner.getDatabase(cleanServerName(sessionAsSigner, database.getServer()), database.getFilePath());
	}
	
	public static @NonNull Database getDatabaseAsSignerNonnull() {
		Database database = getDatabaseAsSigner();
		if (database==null) {
			throw new IllegalStateException("getDatabaseAsSigner returned unexpected null");
		}
		return database;
	}

	/**
	 * Retrieves the context database for the specified session
	 *
	 * @param session
	 *            the {@link Session} to use to retrieve the database
	 * @return the context {@link Database}
	 */
	public static @Nullable Database getDatabaseAs(@NonNull Session session) {
		Database database = getDatabase();
		if (database == null) {
			return null;
		}
		// Identity comparison: when the context database already belongs to this session, it is
		// returned instead of being reopened.
		if (session == database.getParent()) {
			return database;
		}
		return session.getDatabase(cleanServerName(session, database.getServer()), database.getFilePath());
	}
	
	public static @NonNull Database getDatabaseAsNonnull(@NonNull Session session) {
		return assertNotEmpty(getDatabaseAs(session),EndeavourUtil.class,"database");
	}

	/**
	 * Retrieves a database by full path
	 *
	 * @param session
	 *            the current {@link Session} for the current context
	 * @param path
	 *            the replica ID and path of the database to retrieve
	 * @return the database specified by the provided path
	 */
	public static @Nullable Database getDatabase(@NonNull Session session, @NonNull String path) {
		String dbPath;
		// A "null!!" prefix means no server was given, so it is stripped and the session's own
		// server is used instead.
		if (path.startsWith("null!!")) {
			dbPath = path.substring("null!!".length());
		} else {
			dbPath = path;
		}

		return getDatabase(session, dbPath, session.getServerName());
	}
	
	public static @NonNull Database getDatabaseNonnull(@NonNull Session session, @NonNull String path) {
		Database database = getDatabase(session,path);
		if (database==null) {
			throw new IllegalStateException("getDatabase returned unexpected null for path '" + path + "'");
		}
		return database;
	}
	
	public static @NonNull Database getDatabaseNonnull(@NonNull Session session, @NonNull String path, String serverName) {
		Database database = getDatabase(session,path,serverName);
		if (database==null) {
			throw new IllegalStateException("getDatabase returned unexpected null for path '" + path + "', serverName '" + serverName +"'");
		}
		return database;
	}

	/**
	 * @param session
	 *            the session to use to retrieve the database
	 * @param path
	 *            path to the database, as in an API path
	 * @param defaultServer
	 *            the default server to use if not specified in the path
	 * @return the found {@link Database}
	 */
	public static @Nullable Database getDatabase(Session session, String path, String defaultServer) {
		String serverName;
		String filePath;
		// Paths of the form "server!!file" split at the first double bang; without one, the whole
		// value is the file path on defaultServer.
		if (path != null && path.contains("!!")) {
			serverName = path.substring(0, path.indexOf("!!"));
			filePath = path.substring(path.indexOf("!!") + 2);
		} else {
			serverName = defaultServer;
			filePath = path;
		}
		Session odaSession = null;
		// Arguments are declared as the wrapper Session, so this test always passes for non-null
		// input and the fromLotus branch is never taken for them.
		if (session instanceof Session) {
			odaSession = session;
		} else {
			odaSession = EndeavourDominoUtil.getWrapperFactory().fromLotus(session, Session.SCHEMA, null);
		}
		return odaSession.getDatabase(cleanServerName(session, serverName), filePath);

	}

	/**
	 * Strips server name from a local database path, with double bangs (!!) as
	 * used for database paths in Notes
	 *
	 * @param dbFilePath
	 *            a path to a database potentially including a server name
	 * @return the database path without the server name
	 */
	public static String stripServerNameFromDatabase(String dbFilePath) {
		if (dbFilePath == null) return ""; //$NON-NLS-1$
		int bbPos = dbFilePath.indexOf("!!"); //$NON-NLS-1$
		// A position of 0 means the path starts with "!!" and an empty server, and the path is
		// returned unchanged, prefix included.
		if (bbPos > 0) return dbFilePath.substring(bbPos + 2);
		return dbFilePath;
	}

	/**
	 * Retrieves a view from the provided database, with auto-update disabled
	 *
	 * @return the found {@link View}
	 */
	public static @NonNull View getView(@NonNull Database database, @NonNull String viewName) {
		View view = database.getView(viewName);
		assertNotEmpty(view, EndeavourUtil.class, "view " + viewName + " in database " + database.getApiPath());
		// Auto-update is switched off so the view index does not refresh while callers iterate it.
		view.setAutoUpdate(false);
		return view;
	}

	public static @NonNull View getView(@NonNull DatabaseDescendant contextObject, @NonNull String viewName) {
		Database database = assertNotEmpty(contextObject.getAncestorDatabase(), EndeavourUtil.class,
				"parent database of context object " + contextObject);
		return getView(database, viewName);
	}

	/**
	 * Creates a new {@link Document}
	 *
	 * @return the new {@link Document}
	 */
	public static @NonNull Document createDocument(@NonNull DatabaseDescendant contextObject) {
		Database database = assertNotEmpty(contextObject.getAncestorDatabase(), EndeavourUtil.class, "parent database of context object " + contextObject);
		Document doc = assertNotEmpty(database.createDocument(), EndeavourUtil.class, "new document");
		return doc;
	}

	/**
	 * Retrieves the JSF session scope for the current context
	 * <p>
	 * This method should be used in preference to
	 * <code>FacesContext.getCurrentInstance().getExternalContext().getSessionMap()</code>
	 * since the method used to retrieve the value may differ by container.
	 * </p>
	 *
	 * @return the JSF session scope for the current context
	 */
	public static @NonNull Map<@Nullable String, @Nullable Object> getSessionScope() {
		return RuntimeEnvironment.current().getSessionScope();
	}

	/**
	 * Retrieves the JSF view scope for the current context
	 * <p>
	 * This method should be used in preference to
	 * <code>FacesContext.getCurrentInstance().getViewRoot().getViewMap()</code>
	 * since the method used to retrieve the value may differ by container.
	 * </p>
	 *
	 * @return the JSF view scope for the current context
	 */
	public static @NonNull Map<@Nullable String, @Nullable Object> getViewScope() {
		return RuntimeEnvironment.current().getViewScope();
	}

	/**
	 * Retrieves the JSF request scope for the current context
	 * <p>
	 * This method should be used in preference to
	 * <code>FacesContext.getCurrentInstance().getExternalContext().getRequestMap()</code>
	 * since the method used to retrieve the value may differ by container.
	 * </p>
	 *
	 * @return the JSF request scope for the current context
	 */
	public static @NonNull Map<@Nullable String, @Nullable Object> getRequestScope() {
		return RuntimeEnvironment.current().getRequestScope();
	}

	public static <T> @Nullable T resolveVariable(String varName) {
		return RuntimeEnvironment.current().resolveVariable(varName);
	}

	public static <T> @NonNull Optional<T> resolveBean(Class<T> clazz) {
		return RuntimeEnvironment.current().resolveBean(clazz);
	}

	/**
	 * Retrieves the JSF param scope for the current context
	 * <p>
	 * This method should be used in preference to
	 * <code>FacesContext.getCurrentInstance().getExternalContext().getParam()</code>
	 * since the method used to retrieve the value may differ by container.
	 * </p>
	 *
	 * @return the JSF param scope for the current context
	 */
	public static @NonNull Map<String, String> getParam() {
		return RuntimeEnvironment.current().getParam();
	}

	/**
	 * Retrieves the request parameters for the current context
	 *
	 * @return the request parameters for the current context
	 */
	public static @NonNull Map<String, Object> getRequestParam() {
		return RuntimeEnvironment.current().getRequestParam();
	}

	/**
	 * Converts a collection of user names into abbreviated names joined with a
	 * delimiter
	 *
	 * @param names
	 *            names to convert
	 * @return a simple String with each element abbreviated and separated by a
	 *         language-based delimiter; empty if no names are present in the
	 *         provided collection
	 */
	public static @NonNull String joinNames(Collection<String> names) {
		if (names == null || names.isEmpty()) return ""; //$NON-NLS-1$
		return names.stream().map(EndeavourUtil::getAbbrName).collect(Collectors.joining(Translation.translate("textListEntryDelimiter"))); //$NON-NLS-1$
	}

	/**
	 * Walks a categorized view hierarchy downward from the provided category,
	 * invoking the callback for each entry and then recursing into the
	 * entry's own category
	 *
	 * @param treeView a {@link View} representing a categorized hierarchy to be walked
	 * @param documentId a universal ID of a category to use as the start point
	 * @param callback a {@link Consumer}<code>&lt;{@link ViewEntry}&gt;</code>
	 *                 to act on each found entry
	 */
	public static void walkTree(View treeView, String documentId, Consumer<ViewEntry> callback) {
		// Recursion uses each child's universal ID as the next category start, so the tree is
		// walked depth-first with the callback running before the children; a cycle in the
		// hierarchy would recurse without end.
		ViewNavigator nav = treeView.createViewNavFromCategory(documentId);
		// Cache guidance of 400 lets the navigator read entries in batches of up to 400.
		nav.setCacheGuidance(400);
		for(ViewEntry entry : nav) {
			callback.accept(entry);
			walkTree(treeView, entry.getUniversalID(), callback);
		}
	}

	/**
	 * Derives a stable 32-character uppercase hex ID from a natural key by MD5-hashing its UTF-8
	 * bytes; the same key always yields the same value. Any failure, including a null key, is
	 * swallowed and null is returned.
	 */
	public static String createLogicalUnid(String naturalKey) {
		MessageDigest md;
		String unid;
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(naturalKey.getBytes("UTF-8"));
			// Signum 1 makes the digest read as a positive number, so no minus sign can appear in
			// the hex text.
			BigInteger bigInt = new BigInteger(1, digest);
			unid = bigInt.toString(16);
			// BigInteger.toString drops leading zeros, so a digest whose first byte is 0x0F
			// renders as 31 digits; padding restores the fixed 32-character width.
			if (unid.length() < 32) {
				int zerosToPad = (32 - unid.length());
				StringBuilder unidPad = new StringBuilder();
				for (int i = 0; i < zerosToPad; i++) {
					unidPad.append("0");
				}
				unidPad.append(unid);
				unid = unidPad.toString();
			}
			unid = unid.toUpperCase();
		} catch (Exception e) {
			unid = null;
		}
		return unid;
	}

	// *******************************************************************************
	// * Currency Calculations
	// *******************************************************************************
	/**
	 * Creates a {@link BigDecimal} at the default scale based on the provided value
	 * <p>
	 * Legal types are {@code null}, {@link Number} instances and
	 * {@link CharSequence} instances; {@code null} and blank values yield zero.
	 * </p>
	 * <p>
	 * Usage: <code>EndeavourUtil.getCurrency(myValue).add(EndeavourUtil.getCurrency(mylevel))</code>
	 * </p>
	 *
	 * @param amount
	 *            a {@link Number} or {@link CharSequence} indicating a
	 *            BigDecimal value
	 * @return a bare {@link BigDecimal} for performing further operations
	 */
	public static @NonNull BigDecimal getCurrency(Object amount) {
		if (amount == null) {
			return toCurrency(BigDecimal.ZERO);
		}
		if (amount instanceof BigDecimal) {
			return toCurrency((BigDecimal) amount);
		}

		if (amount instanceof Number) {
			// Going through String.valueOf keeps a double's decimal text, so 0.1 becomes exactly
			// 0.1 rather than the binary expansion new BigDecimal(double) would give.
			return toCurrency(new BigDecimal(String.valueOf(amount)));
		}

		if (amount instanceof CharSequence) {
			if (EndeavourStrings.isBlank(amount.toString())) {
				return toCurrency(BigDecimal.ZERO);
			}
			// Non-blank text that is not a valid number throws NumberFormatException.
			return toCurrency(new BigDecimal(amount.toString()));
		}

		// Any other type, such as a Boolean or Date, is rejected.
		throw new IllegalArgumentException("Illegal non-numeric value " + String.valueOf(amount));
	}

	private static @NonNull BigDecimal toCurrency(@NonNull BigDecimal amount) {
		// All currency values are normalized to scale 4 with half-up rounding, e.g. 1.23456
		// becomes 1.2346.
		return Objects.requireNonNull(amount.setScale(DEFAULT_ROUNDING, BigDecimal.ROUND_HALF_UP));
	}

	public static void writeToDocument(Document doc, String fieldName, BigDecimal amount) {
		writeToDocument(doc, fieldName, amount, 2);
	}

	public static void writeToDocument(Document doc, String fieldName, BigDecimal amount, int places) {
		// The amount is rounded before the double conversion so the stored item holds the value at
		// the requested places, e.g. 2.345 with 2 places becomes 2.35.
		double amountStored = amount.setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
		doc.replaceItemValue(fieldName, amountStored);
	}

	/**
	 * Checks whether the provided amount is numerically zero, with default
	 * rounding
	 *
	 * @param amount
	 *            amount to check
	 * @return {@code true} if the provided amount is zero to the default
	 *         precision
	 */
	public static boolean isZero(Number amount) {
		// Zero is judged at 4 places, so 0.00004 counts as zero while 0.00005 rounds up to 0.0001
		// and does not.
		return isZero(getCurrency(amount));
	}

	public static boolean isNotZero(Number amount) {
		return isNotZero(getCurrency(amount));
	}

	/**
	 * Checks whether the provided amount is numerically zero, with specified
	 * rounding
	 *
	 * @param amount
	 *            amount to check
	 * @param places
	 *            number of fractional digits to determine zero
	 * @return {@code true} if the provided amount is zero
	 */
	public static boolean isZero(Number amount, int places) {
		// Compared at the caller's scale, e.g. with places 2, 0.004 counts as zero and 0.005 does
		// not.
		return BigDecimal.ZERO.setScale(places, BigDecimal.ROUND_HALF_UP).compareTo(getRoundedAmount(amount, places)) == 0;
	}


	/**
	 * Checks whether the provided amount is 100% (or greater) done.
	 *
	 * @param number a percentage indicating the (presumed) amount of completion, expected to be 1 for 100%
	 * @return {@code true} if the item should be considered complete
	 */
    public static boolean isComplete(final Number number) {
        // Any value that rounds to at least 1.00 counts as complete, so 0.995 is complete and
        // 0.994 is not.
        return BigDecimal.ONE.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(getRoundedAmount(number, 2)) <= 0;
    }

    public static @NonNull BigDecimal getZero() {
    	// Under normal circumstances, these calls won't fail, but code analysis tools assume any function can return null
    	BigDecimal zero = BigDecimal.ZERO.setScale(DEFAULT_ROUNDING, BigDecimal.ROUND_HALF_UP);
		return zero == null?BigDecimal.ZERO:zero; 
	}

	/**
	 * Checks whether the provided amount is not numerically zero, with specified
	 * rounding
	 *
	 * @param amount
	 *            amount to check
	 * @param places
	 *            number of fractional digits to determine zero
	 * @return {@code true} if the provided amount is not zero
	 */
	public static boolean isNotZero(Number amount, int places) {
		return !isZero(amount, places);
	}

	/**
	 * Checks whether the provided amount is numerically zero, with default
	 * rounding
	 * <p>
	 * Usage: <code>EndeavourUtil.isZero(EndeavourUtil.getCurrency(myValue))</code>
	 * </p>
	 *
	 * @param amount
	 *            amount to check
	 * @return {@code true} if the provided amount is zero to the default
	 *         precision
	 */
	public static boolean isZero(@NonNull BigDecimal amount) {
		// compareTo is used instead of equals because equals also compares scale, so 0.00 and 0
		// would differ.
		return toCurrency(BigDecimal.ZERO).compareTo(toCurrency(amount)) == 0;
	}

	public static boolean isNotZero(@NonNull BigDecimal amount) {
		return !isZero(amount);
	}

	/**
	 * Checks whether the provided amount is numerically negative
	 *
	 * @param amount
	 *            value to check
	 * @return {@code true} if the provided amount is less than zero
	 */
	public static boolean isNegative(@NonNull BigDecimal amount) {
		// Judged at 2 places, so -0.004 rounds to 0.00 and is not negative, while -0.005 rounds to
		// -0.01 and is.
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(Objects.requireNonNull(BigDecimal.ZERO.setScale(2, BigDecimal.ROUND_HALF_UP))) < 0;
	}

	public static boolean isNegative(double amount) {
		return isNegative(new BigDecimal(String.valueOf(amount)));
	}

	public static boolean isEqual(@NonNull BigDecimal amount1, @NonNull BigDecimal amount2) {
		return amount1.compareTo(amount2) == 0;
	}

	public static boolean isNotEqual(@NonNull BigDecimal amount1, @NonNull BigDecimal amount2) {
		return !isEqual(amount1, amount2);
	}

	public static @NonNull BigDecimal getPercent(double amount) {
		return getPercent(amount, 2);
	}

	/**
	 * Converts a number into a percentage to be used in calculations with a
	 * specified number of places
	 *
	 * @param amount
	 *            the percentage to convert
	 * @return the amount rounded to the specified number of places
	 */
	public static @NonNull BigDecimal getPercent(double amount, int places) {
		return getRoundedAmount(amount, places);
	}

	/**
	 * Calculates the percentage represented by a value within an overall total
	 *
	 * @param amount
	 *            a value to measure
	 * @param totalAmount
	 *            the overall total
	 * @return the "adjusted" scale of how much {@code amount} makes up
	 *         {@code totalAmount}, to two decimal places, where 1 is "100%"
	 */
	public static @NonNull BigDecimal calculatePercentage(@NonNull BigDecimal amount, @NonNull BigDecimal totalAmount) {
		return calculatePercentage(amount, totalAmount, 2);
	}

	/**
	 * Calculates the percentage represented by a value within an overall total
	 *
	 * @param amount
	 *            a value to measure
	 * @param totalAmount
	 *            the overall total
	 * @param places
	 *            the number of places up to which to round
	 * @return the "adjusted" scale of how much {@code amount} makes up
	 *         {@code totalAmount}, to {@code places} decimal places, where 1 is "100%"
	 */
	public static @NonNull BigDecimal calculatePercentage(@NonNull BigDecimal amount, @NonNull BigDecimal totalAmount, int places) {
		// A total that rounds to zero at 4 places yields zero rather than dividing by zero.
		if (isZero(totalAmount)) {
			return Objects.requireNonNull(BigDecimal.ZERO.setScale(places, BigDecimal.ROUND_HALF_UP));
		}
		// Operands are scaled to twice the output places before dividing, then the quotient is
		// rounded half-up to places, e.g. 1/3 with 2 places gives 0.33.
		int workingScale = places * 2;
		BigDecimal percentage = Objects.requireNonNull(amount.setScale(workingScale, BigDecimal.ROUND_HALF_UP).divide(totalAmount.setScale(workingScale, BigDecimal.ROUND_HALF_UP), places,
				BigDecimal.ROUND_HALF_UP));
		// Cap the result at 100%
		if (BigDecimal.ONE.setScale(places, BigDecimal.ROUND_HALF_UP).compareTo(percentage) <= 0) {
			return Objects.requireNonNull(BigDecimal.ONE.setScale(places, BigDecimal.ROUND_HALF_UP));
		}
		return percentage;
	}

	/**
	 * Divides two numbers with the resulting precision
	 */
	public static @NonNull BigDecimal calculateAverage(@NonNull BigDecimal amount, @NonNull BigDecimal totalAmount, int places) {
		// Same zero guard as calculatePercentage, but the quotient is not capped, so 5/2 with 2
		// places gives 2.50.
		if (isZero(totalAmount)) {
			return Objects.requireNonNull(BigDecimal.ZERO.setScale(places, BigDecimal.ROUND_HALF_UP));
		}
		int workingScale = places * 2;
		return Objects.requireNonNull(amount.setScale(workingScale, BigDecimal.ROUND_HALF_UP).divide(totalAmount.setScale(workingScale, BigDecimal.ROUND_HALF_UP), places,
				BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Rounds a value to the specified precision
	 *
	 * @param amount
	 *            the value to round
	 * @param places
	 *            the number of fractional digits to preserve
	 * @return the rounded value only
	 */
	public static @NonNull BigDecimal getRoundedAmount(@Nullable Object amount, int places) {
		if (amount == null) {
			return Objects.requireNonNull(BigDecimal.ZERO.setScale(places, BigDecimal.ROUND_HALF_UP));
		}
		if (amount instanceof BigDecimal) {
			return Objects.requireNonNull(((BigDecimal) amount).setScale(places, BigDecimal.ROUND_HALF_UP));
		}

		if (amount instanceof Number) {
			return Objects.requireNonNull(new BigDecimal(String.valueOf(amount)).setScale(places, BigDecimal.ROUND_HALF_UP));
		}

		if (amount instanceof CharSequence) {
			if (EndeavourStrings.isBlank(amount.toString())) {
				return Objects.requireNonNull(BigDecimal.ZERO.setScale(places, BigDecimal.ROUND_HALF_UP));
			}
			return Objects.requireNonNull(new BigDecimal(amount.toString()).setScale(places, BigDecimal.ROUND_HALF_UP));
		}

		throw new IllegalArgumentException("Illegal non-numeric value " + String.valueOf(amount));
	}

	/**
	 * Logs an exception to the application log provider
	 *
	 * @param t
	 *            the exception to be logged
	 */
	public static void logException(Throwable t) {
		if (t != null) {
			RuntimeEnvironment.current().logException(t);
		}
	}

	/**
	 * Logs a message to the application log provider at a specified level
	 * <p>
	 * If a {@link Throwable} is available, call
	 * {@link #logMessage(Level, String, Throwable)} instead
	 * </p>
	 *
	 * @param level
	 *            the desired {@link Level}
	 * @param message
	 *            the message to log
	 * @see #logMessage(Level, String, Throwable)
	 */
	public static void logMessage(Level level, String message) {
		if (message != null) {
			RuntimeEnvironment.current().logMessage(level, message);
		}
	}

	/**
	 * Logs a message to the application log provider at a specified level
	 *
	 * @param level
	 *            the desired {@link Level}
	 * @param message
	 *            the message to log
	 * @param t
	 *            an optional {@link Throwable} to be appended to the message
	 * @see #logMessage(Level, String)
	 */
	public static void logMessage(Level level, String message, Throwable t) {
		if (t == null) {
			logMessage(level, message);
			return;
		}
		RuntimeEnvironment.current().logMessage(level, message, t);
	}

	public static boolean isLoggable(Level level) {
		return CMSLog.getDefaultLogger().isLoggable(level);
	}

	/**
	 * Logs a debug message to the standard output of the executing process
	 *
	 * @param context
	 *            a {@link String} used to identify the source of the message
	 * @param message
	 *            the message text to log
	 * @param params
	 *            an optional array of objects to substitute in a message that
	 *            has positional parameters
	 */
	public static void debug(String context, String message, Object... params) {
		// MessageFormat treats single quotes as escapes, so an apostrophe in the message must be
		// doubled to appear.
		String msg = MessageFormat.format(message, params);
		String output = MessageFormat.format("DEBUG [{0}]: {1}", context, msg);
		System.out.println(output);
	}

	// *******************************************************************************
	// * Language
	// *******************************************************************************
	public static <T> @NonNull String getFormShorthandName(Class<T> clazz) {
		String className = clazz.getName();
		// The local package is a bare prefix test, so any class name starting with "local", such
		// as localfoo.X, is also cut by the prefix length plus the dot.
		if (className.startsWith(LOCAL_FORM_PACKAGE)) {
			return NullUtil.toString(className.substring(LOCAL_FORM_PACKAGE.length() + 1));
		}
		if (className.startsWith(BASE_FORM_PACKAGE)) {
			return NullUtil.toString(className.substring(BASE_FORM_PACKAGE.length() + 1));
		}
		return className;
	}

	/**
	 * Lookup order is fully-qualified name, then base form package, then local package; the first
	 * class found wins even if it is not a CMSDocument subclass, since the cast is unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CMSDocument> @NonNull Class<T> getFormForShorthandName(@NonNull String name) {
		if (EndeavourStrings.isEmpty(name)) {
			throw new IllegalArgumentException("name cannot be empty");
		}

		// First try it as a fully-qualified name
		try {
			return (Class<T>) Class.forName(name);
		} catch (Exception e) { // Safe to ignore
		}
		// Then try it as a base package reference
		try {
			return (Class<T>) Class.forName(BASE_FORM_PACKAGE + '.' + name);
		} catch (Exception e) { // Safe to ignore
		}
		// Then try it as a local package reference
		try {
			return (Class<T>) Class.forName(LOCAL_FORM_PACKAGE + '.' + name);
		} catch (Exception e) { // Safe to ignore
		}
		// Last-ditch: throw an exception
		throw new IllegalArgumentException(MessageFormat.format("Unable to find class for shorthand name \"{0}\"", name));
	}

	public static <T extends DataViewEntry> @NonNull String getServiceShorthandName(Class<T> clazz) {
		String className = clazz.getName();
		if (className.startsWith(BASE_VIEW_PACKAGE)) {
			return NullUtil.toString(className.substring(BASE_VIEW_PACKAGE.length() + 1));
		}
		return className;
	}

	// *******************************************************************************
	// * Utility Utilities
	// *******************************************************************************
	@FunctionalInterface
	@SuppressWarnings("javadoc")
	public static interface IOFunction<T> {
		T apply(InputStream is) throws IOException;
	}

	public static List<Object> getProfileField(@NonNull DbKey dbKey, @NonNull String profileName, @NonNull String fieldName, @Nullable String userKey) {
		String dbPath = dbKey.getDatabasePath();
		Session session = getSession();
		Database database = getDatabaseNonnull(session, dbPath);
		Document profileDoc = null;
		// The profile document is used without a null check, so a missing profile surfaces as a
		// NullPointerException.
		profileDoc = database.getProfileDocument(profileName, userKey);
		return profileDoc.getItemValue(fieldName);
	}

	/**
	 * Records a message to be reported to the runtime user
	 *
	 * @param summary
	 *            the summary text of the message to display
	 */
	public static void addViolationMessage(String summary) {
		RuntimeEnvironment.current().addViolationMessage(summary);
	}

	/**
	 * Records a message to be reported to the runtime user
	 *
	 * @param summary
	 *            the summary text of the message to display
	 * @see {@link #addMessage(Level, String, String)}
	 */
	public static void addMessage(String summary) {
		addMessage(Level.INFO, summary, null, false);
	}

	/**
	 * Records a message to be reported to the runtime user
	 *
	 * @param summary
	 *            the summary text of the message to display
	 * @param detail
	 *            optional details for the message
	 * @see {@link #addMessage(Level, String, String)}
	 */
	public static void addMessage(String summary, String detail) {
		addMessage(Level.INFO, summary, detail, false);
	}

	/**
	 * Records a message to be reported to the runtime user
	 *
	 * @param level
	 *            a {@link Level} to indicate severity of the message
	 * @param summary
	 *            the summary text of the message to display
	 * @param detail
	 *            optional details for the message
	 * @see {@link #addMessage(Level, String, String, boolean)}
	 */
	public static void addMessage(Level level, String summary, String detail) {
		addMessage(level, summary, detail, false);
	}

	/**
	 * Records a message to be reported to the runtime user
	 *
	 * @param level
	 *            a {@link Level} to indicate severity of the message
	 * @param summary
	 *            the summary text of the message to display
	 * @param detail
	 *            optional details for the message
	 * @param throwServiceException
	 *            flag indicating whether the provided information should throw
	 *            an exception to stop page loading
	 */
	public static void addMessage(Level level, String summary, String detail, boolean throwServiceException) {
		RuntimeEnvironment.current().addMessage(level, summary, detail, throwServiceException);
	}

	/**
	 * Checks whether the provided list is empty or contains a single empty
	 * String value
	 *
	 * @param list
	 *            a {@link List} of objects
	 * @return {@code true} if the list is empty or has a single element that is
	 *         an empty String
	 */
	public static boolean isListEmpty(List<?> list) {
		// A null list, an empty list or a single empty string all count as empty; two empty
		// strings do not.
		if (list == null || list.isEmpty()) return true;
		if (list.size() == 1) {
			Object first = list.get(0);
			if (first instanceof String) {
				return EndeavourStrings.isEmpty(first.toString());
			}
		}
		return false;
	}

	public static boolean isListBlank(List<String> list) {
		if (list == null || list.isEmpty()) return true;
		if (list.size() == 1) {
			String first = list.get(0);
			return EndeavourStrings.isBlank(first);
		}
		return false;
	}

	public static boolean isListNotEmpty(List<?> list) {
		return !isListEmpty(list);
	}

	/**
	 * @param session
	 *            the {@link Session} to use to retrieve the mail file
	 * @return the {@link Database} representing the user's mail file
	 */
	public static Database getUserMailDatabase(Session session) {
		Directory dir = session.getDirectory();
		String userName = session.getEffectiveUserName();
		List<String> mailInfo = dir.getMailInfo(userName, false, false);
		// Mail info must have at least four entries: the server is taken from index 0 and the mail
		// file path from index 3.
		if ((mailInfo == null) || (mailInfo.size() < 4)) {
			if (mailInfo == null) {
				logMessage(Level.WARNING, "No mail info found for user " + userName);
			} else {
				logMessage(Level.WARNING, "Incomplete mail info found for user " + userName + ": " + mailInfo.toString());
			}
			return null;
		}
		String mailServer = mailInfo.get(0);
		String mailFile = mailInfo.get(3);

		Database result = session.getDatabase(cleanServerName(session, mailServer), mailFile);
		// A database handle that exists but cannot be opened is treated like a missing one, logged
		// and returned as null.
		if (result == null || !result.isOpen()) {
			String errorText = Translation.translate("unableToOpenMailFile", userName, mailServer, mailFile);
			logMessage(Level.WARNING, errorText);
			return null;
		}

		return result;
	}

	/**
	 * Converts a user name to an abbreviated value
	 *
	 * @param name
	 *            a user name to convert
	 * @return an abbreviated version of the name; if {@code name} is "CN=First
	 *         Last/O=Org", then the resulting value is "First Last/Org"
	 */
	public static @NonNull String getAbbrName(String name) {
		if (name == null || name.isEmpty()) return ""; //$NON-NLS-1$
		// The placeholder "-NA-" passes through unchanged here, while getCommonName translates it.
		if ("-NA-".equals(name)) {
			return name;
		}
		// Only names holding both a slash and an equals sign are treated as canonical; plain or
		// already abbreviated names such as "First Last/Org" are returned unchanged.
		if (!name.contains("/") || !name.contains("=")) { //$NON-NLS-1$ //$NON-NLS-2$
			return name;
		}
		// The fast path handles plain two-part CN=.../O=... names without building an LdapName;
		// the prefixes match in any letter case.
		Matcher simpleMatcher = BASIC_CANONICAL_NAME.matcher(name);
		if (simpleMatcher.matches()) {
			return NullUtil.format("{0}/{1}", simpleMatcher.group(1), simpleMatcher.group(2));
		}
		String dn = getCanonicalName(name);
		try {
			// Slashes are swapped for commas so the slash-separated name parses as an LDAP
			// distinguished name; a component containing a comma or other LDAP-special character
			// changes the parse or raises InvalidNameException, which is rethrown unchecked.
			LdapName ldap = new LdapName(dn.replace('/', ','));
			StringBuilder result = new StringBuilder();
			// LdapName indexes RDNs from the rightmost component, so walking from size()-1 down to
			// 0 restores the left-to-right order of the slash-separated name, e.g. CN=A/OU=B/O=C
			// becomes A/B/C.
			for (int i = ldap.size() - 1; i >= 0; i--) {
				if (result.length() > 0) {
					result.append('/');
				}
				String part = ldap.get(i);
				int eqIndex = part.indexOf('=');
				result.append(part.substring(eqIndex + 1));
			}
			return result.toString();
		} catch (InvalidNameException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Converts a list of user names to abbreviated values
	 *
	 * @param nameList
	 *            the user names to convert
	 * @return abbreviated versions of the names; if a name is "CN=First
	 *         Last/O=Org", then the resulting value is "First Last/Org"
	 */
	public static List<String> getAbbrNames(@Nullable List<String> nameList) {
		List<String> abbrNameList = new ArrayList<>();
		if (nameList == null || nameList.isEmpty()) return abbrNameList;
		for (String name : nameList) {
			abbrNameList.add(getAbbrName(name));
		}
		return abbrNameList;
	}

	/**
	 * Converts a user name to a common name
	 *
	 * @param name
	 *            a user name to convert
	 * @return a common version of the name; if {@code name} is "CN=First
	 *         Last/O=Org", then the resulting value is "First Last"
	 */
	public static @NonNull String getCommonName(String name) {
		if (EndeavourStrings.isEmpty(name)) {
			return ""; //$NON-NLS-1$
		}
		if ("-NA-".equals(name)) {
			return Translation.getTranslation().getValue("N/A");
		}
		if (!name.contains("/")) { //$NON-NLS-1$
			return name;
		}
		Matcher simpleMatcher = BASIC_CANONICAL_NAME.matcher(name);
		if (simpleMatcher.matches()) {
			return NullUtil.toString(simpleMatcher.group(1));
		}
		Matcher abbrevMatcher = BASIC_ABBREVIATED_NAME.matcher(name);
		if (abbrevMatcher.matches()) {
			return NullUtil.toString(abbrevMatcher.group(1));
		}

		// Reached only when neither regex matched, e.g. for names with OU components or
		// punctuation outside word characters and spaces.
		String dn = getCanonicalName(name);
		try {
			LdapName ldap = new LdapName(dn.replace('/', ','));
			for (int i = ldap.size() - 1; i >= 0; i--) {
				String part = ldap.get(i);
				if (part.toLowerCase().startsWith("cn=")) { //$NON-NLS-1$
					return part.substring(3);
				}
			}
			return name;
		} catch (InvalidNameException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Converts a list of user names to common names
	 *
	 * @param nameList
	 *            the user names to convert
	 * @return common versions of the names without organization; if a name
	 *         is "CN=First Last/O=Org", then the resulting value is
	 *         "First Last"
	 */
	public static @NonNull List<String> getCommonNames(List<String> nameList) {
		List<String> cnNameList = new ArrayList<>();
		if (nameList == null || nameList.isEmpty()) return cnNameList;
		for (String name : nameList) {
			cnNameList.add(getCommonName(name));
		}
		return cnNameList;
	}

	/**
	 * Converts a user name to a canonical form
	 *
	 * @param name
	 *            a user name to convert
	 * @return a canonical version of the name; if {@code name} is "First
	 *         Last/Org", then the resulting value is "CN=First Last/O=Org"
	 */
	public static String getCanonicalName(String name) {
		if (EndeavourStrings.isEmpty(name)) return ""; //$NON-NLS-1$
		// Names without a slash, or already starting with CN= in any case, are returned unchanged.
		if (name.contains("/") && !name.toLowerCase().startsWith("cn=")) { //$NON-NLS-1$ //$NON-NLS-2$
			Matcher simpleMatcher = BASIC_ABBREVIATED_NAME.matcher(name);
			if (simpleMatcher.matches()) {
				return NullUtil.format("CN={0}/O={1}", simpleMatcher.group(1), simpleMatcher.group(2));
			}
			// Multi-part abbreviated names map the first part to CN, the last to O and every
			// middle part to OU, e.g. "A/B/C/D" becomes "CN=A/OU=B/OU=C/O=D".
			String[] parts = EndeavourStrings.split(name, '/');
			StringBuilder result = new StringBuilder();
			result.append("CN=");
			result.append(parts[0]);
			for (int i = 1; i < parts.length - 1; i++) {
				result.append("/OU=");
				result.append(parts[i]);
			}
			result.append("/O=");
			result.append(parts[parts.length - 1]);
			return result.toString();
		}
		return name;
	}

	public static String getNameOrg(String name) {
		String dn = getCanonicalName(name);
		// A name with no slash has no organization component, so an empty string is returned.
		if (!dn.contains("/")) return ""; //$NON-NLS-1$
		try {
			LdapName ldap = new LdapName(dn.replace('/', ','));
			// Scans from the leftmost RDN and returns the first O= component found.
			for (int i = ldap.size() - 1; i >= 0; i--) {
				String part = ldap.get(i);
				if (part.toLowerCase().startsWith("o=")) { //$NON-NLS-1$
					return part.substring(2);
				}
			}
			return "";
		} catch (InvalidNameException e) {
			throw new RuntimeException(e);
		}
	}

	public static Optional<@NonNull HttpServletRequest> getCurrentHttpServletRequest() {
		return RuntimeEnvironment.current().getCurrentHttpServletRequest();
	}

	public static @NonNull Optional<URI> getCurrentRequestURL() {
		return getCurrentHttpServletRequest().map(req -> {
			String base = req.getRequestURL().toString();
			String query = req.getQueryString();
			if (EndeavourStrings.isEmpty(query)) {
				return URI.create(base);
			} else {
				return URI.create(base + "?" + query);
			}
		});
	}

	/**
	 * Retrieves locale associated with request
	 *
	 * @return the {@link Locale} for the current context
	 */
	public static @NonNull Locale getLocale() {
		Locale result = NullUtil.unwrap(RuntimeEnvironment.current().getLocale());
		if (result == null) {
			result = getThreadLocale();
		}
		if (result == null) {
			return Locale.getDefault();
		}
		return result;
	}

	/**
	 * @param extensionClass
	 *            the class for which to retrieve extension classes
	 * @return a list of extension classes for the provided class
	 */
	public static <T> List<T> findExtensions(Class<T> extensionClass) {
		return AccessController.doPrivileged((PrivilegedAction<List<T>>) () ->
				ExtensionManager.findServices(null, extensionClass.getClassLoader(), extensionClass.getName(), extensionClass));
	}

	public static <T> List<T> findExtensions(Class<T> extensionClass, boolean persist) {
		if (persist) {
			// With persist, the first lookup per extension type is cached for the life of the
			// class, so services registered later are not seen through this path.
			return (List<T>) SERVICE_CACHE.computeIfAbsent(extensionClass, EndeavourUtil::findExtensions);

		} else {
			return findExtensions(extensionClass);
		}
	}

	public static void setThreadLocale(@Nullable Locale locale) {
		threadLocales.set(locale);
	}
	
	public static @Nullable Locale getThreadLocale() {
		return threadLocales.get();
	}

	/**
	 * Copies an {@link InputStream} to an {@link OutputStream}
	 * <p>
	 * The specified {@link OutputStream} must be closed after a successful call
	 * to this method, e.g. with a try-with block.
	 * </p>
	 *
	 * @param is
	 *            the {@link InputStream} to use as a source
	 * @param os
	 *            the destination {@link OutputStream}
	 * @throws IOException
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		IOUtils.copy(is, os);
	}

	/**
	 * Locks on the map itself so the check and insert are atomic for callers that share that lock.
	 * Unlike Map.computeIfAbsent, a null result is stored and a present null value is returned
	 * without recomputing.
	 */
	public static <@Nullable S, @Nullable T> T computeIfAbsent(Map<S, T> map, S key, Function<S, T> sup) {
		synchronized (map) {
			T result;
			if (!map.containsKey(key)) {
				result = sup.apply(key);
				map.put(key, result);
			} else {
				result = map.get(key);
			}
			return result;
		}
	}

	public static <T> @NonNull T instantiateObject(Class<T> clazz) {
		Objects.requireNonNull(clazz);
		// Only public no-argument constructors qualify; a missing one raises
		// UnsupportedOperationException and other reflection failures are logged and rethrown
		// unchecked.
		return AccessController.doPrivileged((PrivilegedAction<T>) () -> { 
			try {
				Constructor<T> constructor;
				try {
					constructor = clazz.getConstructor();
					return constructor.newInstance();
				} catch (NoSuchMethodException e) {
					throw new UnsupportedOperationException("Could not find a zero-argument constructor for class " + clazz.getName());
				}
			} catch (IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
				EndeavourUtil.logMessage(Level.WARNING, e.getClass().getSimpleName() + " with " + clazz.getName(), e);
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Retrieves a new object instance of a class using a constructor with a
	 * matching signature
	 * <p>
	 * Only public constructors are considered.
	 * </p>
	 *
	 * @param <T>
	 *            the class type to be reified
	 * @param clazz
	 *            the class of type <strong>T</strong> to reify
	 * @param params
	 *            an optional array of object values to pass to a constructor
	 * @return a new instance of <strong>T</strong>
	 */
	public static <T> @NonNull T instantiateObject(Class<T> clazz, Object... params) {
		return AccessController.doPrivileged((PrivilegedAction<T>) () -> {
			// Declared constructors are filtered to public ones; the first whose parameter types
			// accept every argument by isInstance is used, so declaration order decides between
			// overloads.
			for (Constructor<?> consts : clazz.getDeclaredConstructors()) {
				Class<?>[] constParams = consts.getParameterTypes();
				if (Modifier.isPublic(consts.getModifiers()) && _instantiateDoClassesMatch(constParams, params)) {
					try {
						return (T) consts.newInstance(params);
					} catch (IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
						throw new RuntimeException(e);
					}
				}
			}
			throw new IllegalArgumentException(NullUtil.format("Could not find constructor on class {0} for params {1}", clazz, params == null ? "[]" : Arrays.asList(params)));
		});
	}

	private static boolean _instantiateDoClassesMatch(Class<?>[] classes, Object[] params) {
		if (classes == null && params != null) return false;
		if (classes == null || params == null) return false;
		if (classes.length != params.length) return false;
		for (int i = 0; i < classes.length; i++) {
			// isInstance is false for null and for primitive parameter types, so a null argument
			// or a constructor taking an int never matches.
			if (!classes[i].isInstance(params[i])) return false;
		}
		return true;
	}

	public static @NonNull Class<?> getParameterizedClass(Class<?> parent) {
		return getParameterizedClass(parent, 0);
	}

	public static @NonNull Class<?> getParameterizedClass(Class<?> parent, final int index) {
		return (Class<?>) AccessController.doPrivileged((PrivilegedAction<Class<?>>) () -> {
			return _getParameterizedClass(parent, index);
		});

	}

	private static @NonNull Class<?> _getParameterizedClass(@NonNull Class<?> parent, int index) {
		Type sup = parent.getGenericSuperclass();
		Class<?> last = parent;
		int breaker = 0;
		// Climbs raw superclasses until one is parameterized; the counter stops the climb after
		// about 100 steps.
		while (sup != null && !Object.class.equals(sup) && !(sup instanceof ParameterizedType)) {
			last = (Class<?>) sup;
			sup = last.getGenericSuperclass();

			// Prevent an infinite loop
			if (breaker++ > 100) {
				throw new RuntimeException("Unexpected infinite loop");
			}
		}
		// When no generic superclass exists, the first implemented generic interface with enough
		// type arguments is used, of the last class climbed (parent, or the raw superclass below Object).
		if (Object.class.equals(sup)) {
			for (Type implementedInterface : last.getGenericInterfaces()) {
				if (implementedInterface instanceof ParameterizedType
						&& ((ParameterizedType) implementedInterface).getActualTypeArguments().length > index) {
					sup = implementedInterface;
					break;
				}
			}
		}
		// The cast throws ClassCastException when no parameterized type was found and the chain
		// did not end in Object.
		ParameterizedType superClass = (ParameterizedType) sup;
		
		if (superClass == null) {
			throw errorUnexpectedNull(EndeavourUtil.class, "superClass");
		}
		
		Type[] types = superClass.getActualTypeArguments();
		if (types == null || types.length <= index) {
			throw new IllegalStateException("Could not find applicable parent types for " + parent);
		}
		Type type = types[index];
		// Only a concrete class argument is returned; a type variable, wildcard or nested generic
		// such as List<String> throws.
		if (type != null && type instanceof Class) {
			return (Class<?>) type;
		}
		throw new IllegalStateException(
				"Unexpected non-class type parameter " + (type == null ? "null" : type.getClass().getName()) + " in " + superClass);
	}

	public static @NonNull IllegalStateException errorUnexpectedEmpty(@NonNull Object context, @NonNull String propertyName) {
		String contextName = _contextName(context);
		return new IllegalStateException(NullUtil.format("{0}: Found unexpected empty {1}", contextName, propertyName));
	}
	
	public static @NonNull IllegalStateException errorUnexpectedEmptyProperty(@NonNull Object context, @NonNull String propertyName) {
		// Only CMSDocument instances add database key and document ID to the message; any other
		// context reports just its class name.
		if (context instanceof CMSDocument) {
			DocumentBackedObject doc = (DocumentBackedObject) context;
			return new IllegalStateException(NullUtil.format("{0}: Found unexpected empty {1} in DB {2}, DocID {3}", doc.getClass().getName(), propertyName, doc.getDocumentDbKey(), doc.getDocId()));
		}
		return new IllegalStateException(NullUtil.format("{0}: Found unexpected empty {1}", context.getClass().getName(), propertyName));		
	}

	public static @NonNull IllegalArgumentException errorIllegalEmptyArgument(@NonNull Object context, @NonNull String argumentName) {
		return errorIllegalEmptyArgument(context, argumentName, null);
	}

	public static @NonNull IllegalArgumentException errorIllegalEmptyArgument(@NonNull Object context, @NonNull String argumentName, @Nullable String hint) {
		String contextName = _contextName(context);
		if (EndeavourStrings.isEmpty(hint)) {
			return new IllegalArgumentException(NullUtil.format("{0}: {1} cannot be empty", contextName, argumentName));
		}
		return new IllegalArgumentException(NullUtil.format("{0}: {1} cannot be empty - {2}", contextName, argumentName, hint));
	}
	
	public static @NonNull IllegalStateException errorUnexpectedNull(@NonNull Object context, @NonNull String propertyName) {
		String contextName = _contextName(context);
		return new IllegalStateException(NullUtil.format("{0}: Found unexpected null {1}", contextName, propertyName));
	}

	public static @NonNull IllegalArgumentException errorIllegalArgumentType(@NonNull Object context, @NonNull String argumentName, @Nullable String hint) {
		String contextName = _contextName(context);
		if (EndeavourStrings.isEmpty(hint)) {
			return new IllegalArgumentException(NullUtil.format("{0}: must be instance of {1}", contextName, argumentName));
		}
		return new IllegalArgumentException(NullUtil.format("{0}: must be instance of {1} - {2}", contextName, argumentName, hint));

	}
	
	/**
	 * Applies specified logic checking for a specific object type
	 *
	 * @param value
	 *            the value to check
	 * @param clazz
	 *            the expected value type
	 * @param context
	 *            the originating caller of the check
	 * @param valueName
	 *            the name of the value being checked
	 * @return the reified value of type {@code <T>}
	 * @throws IllegalStateException
	 *             if the provided object is not set
	 */
	public static <T> @NonNull T assertNotNullType(@Nullable Object value, Class<T> clazz, @NonNull Object context, @NonNull String valueName) {
		String contextName = _contextName(context);
		if (value == null) {
			throw new IllegalStateException(contextName + ": Found unexpected null " + valueName);
		}
		if (!clazz.isInstance(value)) {
			String typeName = clazz.toString();
			throw new IllegalStateException(contextName + ": " + valueName + " is not of type: " + typeName);
		}

		return clazz.cast(value);
	}

	/**
	 * Applies specified logic checking for potential null or empty-ness of
	 * found objects and apply handler logic
	 *
	 * @param value
	 *            the value to check
	 * @param context
	 *            the originating caller of the check
	 * @param valueName
	 *            the name of the value being checked
	 * @return the reified value of type {@code <T>}
	 * @throws IllegalStateException
	 *             if the provided object is not set
	 */
	public static <T> @NonNull T assertNotEmpty(@Nullable T value, @NonNull Object context, @NonNull String valueName) {
		String contextName = _contextName(context);
		if (value == null) {
			throw new IllegalStateException(contextName + ": Found unexpected null " + valueName);
		}
		// Beyond null, empty strings, collections, arrays and absent Optionals also fail; an empty
		// Map is accepted.
		if (value instanceof CharSequence && ((CharSequence) value).length() == 0) {
			throw new IllegalStateException(contextName + ": Found unexpected empty " + valueName);
		}
		if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
			throw new IllegalStateException(contextName + ": Found unexpected empty " + valueName);
		}
		if (value.getClass().isArray() && Array.getLength(value) == 0) {
			throw new IllegalStateException(contextName + ": Found unexpected empty " + valueName);
		}
		if (value instanceof Optional) {
			if (!((Optional<?>) value).isPresent()) {
				throw new IllegalStateException(contextName + ": Found unexpected empty optional " + valueName);
			}
		}
		return value;
	}

	/**
	 * Returns a default value if the passed value is null, empty string, empty collection,
	 * empty array or empty optional
	 * @param value The value we want to check
	 * @param defaultValue The value we want to return as default
	 * @return Either the object we passed, or the default if the object is null or empty
	 */
	public static <T> @NonNull T assertDefaultIfEmpty(@Nullable T value, @NonNull T defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof CharSequence && ((CharSequence) value).length() == 0) {
			return defaultValue;
		}
		if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
			return defaultValue;
		}
		if (value.getClass().isArray() && Array.getLength(value) == 0) {
			return defaultValue;
		}
		if (value instanceof Optional) {
			if (!((Optional<?>) value).isPresent()) {
				return defaultValue;
			}
		}
		return value;
	}
	
	private static @NonNull String _contextName(@NonNull Object context) {
		// Classes and strings are used as given; any other object is named by its runtime class.
		return context instanceof Class ? context.toString() : (context instanceof CharSequence ? context.toString() : context.getClass().getName());
	}
	
	public static Path getTempDirectory() {
		// On Linux the directory is fixed at /tmp regardless of java.io.tmpdir.
		if (IS_OS_LINUX) {
			return Paths.get("/tmp");
		} else {
			return Paths.get(System.getProperty("java.io.tmpdir"));
		}
	}

	/**
	 * Converts a list of pair alternating objects into a map
	 *
	 * @param components
	 *            alternating keys and values to be converted to a map
	 * @return a map preserving the order of the provided keys
	 */
 	public static <K,V> @NonNull Map<K,V> toMap(Object... components) {
		Map<K,V> result = new LinkedHashMap<>();
		for (int i = 0; i < components.length; i += 2) {
			@SuppressWarnings("unchecked")
			K key = (K) components[i];
			@SuppressWarnings("unchecked")
			V value = i < components.length - 1 ? (V) components[i + 1] : null;
			result.put(key,value);
		}
		return result;
	}

 	public static Map<String, String> readStringFields(Document doc, String[] fieldNames) {
		Map<String, String> fieldMap = new HashMap<String, String>();
		for (String name : fieldNames) {
			fieldMap.put(name, doc.getItemValueString(name));
		}
		return fieldMap;
	}

 	private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

 	/**
	 * Utility to create a unique boundary for a multipart object.
	 * Returns a randomly-generated boundary of between 30 and 40 characters.
	 */
	public static String generateMultipartBoundary() {
		final StringBuilder buffer = new StringBuilder();
		final Random rand = new Random();
		// nextInt(11) yields 0 to 10, so the length is 30 to 40 characters drawn from the
		// 64-character set.
		final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
		for (int i = 0; i < count; i++) {
			buffer.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		return buffer.toString();
	}

	/**
	 * Simplifies a server name for use in execution contexts where a server
	 * name may not be required
	 *
	 * @param session
	 *            the session that owns the database about which the server is
	 *            to be reported
	 * @param serverName
	 *            the underlying server name
	 * @return {@code serverName}, or an empty String if all databases are
	 *         assumed local or if it is the same as the session user name
	 *         and no server name is configured
	 * @see RuntimeEnvironment#isAssumeAllDatabasesLocal()
	 */
	public static String cleanServerName(Session session, String serverName) {
		// When every database is treated as local, the server name is dropped and the lookup goes
		// to the local file path.
		if (RuntimeEnvironment.current().isAssumeAllDatabasesLocal()) {
			return "";
		}
		// A session whose user name equals the target server name, with no ServerName configured,
		// is treated as running on that same machine, so an empty server is used to open the
		// database locally.
		if (EndeavourStrings.equals(serverName, session.getUserName()) && EndeavourStrings.isEmpty(session.getEnvironmentString("ServerName", true))) {
			return "";
		}
		return serverName;
	}

	/**
	 * Determines whether the current session -- the native session, not a
	 * simulated one -- is acting as the server
	 * <p>
	 * This method is intended to assist in determining whether a deferred
	 * operation should be performed immediately or asynchronously
	 * </p>
	 */
	public static boolean isRunningAsServer() {
		// Running as the server means the effective user name equals the configured ServerName; on
		// a client without that setting this is false unless the user name is empty too.
		Session session = getSession();
		String effectiveName = session.getEffectiveUserName();
		return EndeavourStrings.equals(effectiveName, session.getEnvironmentString("ServerName", true));
	}

	public static <T> T download(URI url, IOFunction<T> consumer) throws IOException {
		try (InputStream is = download(url)) {
			return consumer.apply(is);
		}
	}

	public static InputStream download(URI url) throws IOException {
		// The current setting is captured first so the finally block can restore it.
		String protocols = NullUtil.toString(System.getProperty("https.protocols"));
		try {
			// Force use of TLSv1.2 for the connection
			AccessController.doPrivileged(
					(PrivilegedAction<Void>) () -> {
						// https.protocols is a JVM-wide property, so other threads opening
						// connections meanwhile also see TLSv1.2.
						System.setProperty("https.protocols", "TLSv1.2");
						return null;
					});
			HttpURLConnection conn = (HttpURLConnection) url.toURL().openConnection();
			int responseCode = conn.getResponseCode();
			// Any response other than 200, including redirects that are not followed, becomes an
			// IOException.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException(NullUtil.format("Unexpected response code {0} from URL {1}", responseCode, url));
			}
			// The returned stream stays open after the property is restored; the caller must close
			// it.
			return conn.getInputStream();
		} catch (ConnectException ce) {
			// Log the failure without the stack trace
			EndeavourUtil.logMessage(Level.WARNING, "Could not connect to " + url.toString());
			throw ce;
		} finally {
			// Restore the previous config
			AccessController.doPrivileged(
					(PrivilegedAction<Void>) () -> {
						// If the property was unset before, it is set back to the value
						// NullUtil.toString produced rather than removed.
						System.setProperty("https.protocols", protocols);
						return null;
					});
		}
	}

	public static <T> T getFuture(Future<T> f) {
		try {
			return f.get();

		} catch (InterruptedException | ExecutionException e) {
			// An interrupt is wrapped unchecked without restoring the thread's interrupt flag.
			throw new RuntimeException(e);
		}
	}
}
