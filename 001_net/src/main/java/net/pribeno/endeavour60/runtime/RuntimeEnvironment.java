/*
 * Defines the contract each runtime implements and picks the active one. Extensions are found
 * once, sorted by weight descending, and current() returns the first whose isCurrent is true, else
 * a new UnknownEnvironment. Most members are defaults for a context without a servlet request:
 * scopes are fresh maps, request lookups are empty, and messages are logged or thrown. Save and
 * validation failures are rethrown as ConstraintViolationException or wrapped. getServerInfo
 * builds the login, logout and password URLs that RuntimeEnvironmentBean produces for the UI.
 */
package net.pribeno.endeavour60.runtime;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.DocumentSaveException;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

/**
 * Interface describing the APIs to be used in different runtime environments.
 * This can be a Domino environment or even a JUnit environment.
 * 
 *
 */
public interface RuntimeEnvironment {

	/**
	 * Built once when the interface is initialized. With the shown weights, the ODP runtime
	 * (Integer.MAX_VALUE) comes before the test runtime (1), and the stable sort keeps discovery
	 * order for equal weights.
	 */
	List<RuntimeEnvironment> KNOWN_ENVIRONMENTS = EndeavourUtil
			.findExtensions(RuntimeEnvironment.class)
			.stream()
			.sorted(Comparator.comparing(RuntimeEnvironment::getWeight).reversed())
			.collect(Collectors.toList());

	/**
	 * Not cached; each call calls isCurrent in weight order until one matches.
	 */
	static @NonNull RuntimeEnvironment current() {
		return KNOWN_ENVIRONMENTS
				.stream()
				.filter(RuntimeEnvironment::isCurrent)
				.findFirst()
				.orElseGet(UnknownEnvironment::new);
	}

	static void init() {
		// Calls initialize on every known environment, not only the current one.
		KNOWN_ENVIRONMENTS.forEach(RuntimeEnvironment::initialize);
	}

	/**
	 * Determines if the current environment matches this implementation.
	 */
	boolean isCurrent();

	/**
	 * Returns how suitable this runtime environment is; environments with a
	 * higher weight are checked first.
	 * 
	 * @return Weight of this
	 */
	int getWeight();

	default void initialize() {
	}

	default ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}

	Session locateSession(Factory.SessionType sessionType);

	default Optional<@NonNull Database> getDatabase() {
		return Optional.empty();
	}

	default @NonNull Map<@Nullable String, @Nullable Object> getSessionScope() {
		// Session and view scope fall back to getRequestScope, which by default returns a new
		// empty map per call, so stored values are not kept between calls.
		return this.getRequestScope();
	}

	default @NonNull Map<@Nullable String, @Nullable Object> getViewScope() {
		return this.getRequestScope();
	}

	default @NonNull Map<@Nullable String, @Nullable Object> getRequestScope() {
		return new HashMap<>();
	}
	
	default @NonNull Map<String, String> getParam() {
		return new HashMap<>();
	}

	default @NonNull Map<String, Object> getRequestParam() {
		return new HashMap<>();
	}

	default <T> @Nullable T resolveVariable(final String varName) {
		return null;
	}

	default <T> @NonNull Optional<T> resolveBean(final Class<T> clazz) {
		// Without a container, every call creates a new instance through
		// EndeavourUtil.instantiateObject.
		return Optional.of(EndeavourUtil.instantiateObject(clazz));
	}
	
	default boolean isBubbleExceptions() {
		return true;
	}

	// **************************************************************
	// Logging
	// **************************************************************
	default void logException(Throwable t) {
		String message = t.getMessage();
		if (EndeavourStrings.isEmpty(message) || "null".equals(message)) {
			if (t.getStackTrace().length > 0) {
				StackTraceElement el = t.getStackTrace()[0];
				message = NullUtil.format("{0} at {1}.{2}({3}:{4})", t.getClass().getName(), el.getClassName(),
						el.getMethodName(), el.getFileName(), el.getLineNumber());
			} else {
				message = t.getClass().getName();
			}
		}
		CMSLog.getDefaultLogger().log(Level.SEVERE, message, t);
	}

	default void logMessage(Level level, String message) {
		CMSLog.getDefaultLogger().log(level, message);
	}

	default void logMessage(Level level, String message, Throwable t) {
		CMSLog.getDefaultLogger().log(level, NullUtil.toString(message), t);
	}

	default void addViolationMessage(final String summary) {
		// The default records nothing; it throws at once with an empty violation set.
		throw new ConstraintViolationException(summary, Collections.emptySet());
	}

	default void addMessage(Level level, String summary, @SuppressWarnings("unused") String detail,
			boolean throwServiceException) {
		// detail is ignored; summary is logged and, if requested, also becomes the
		// RuntimeException message.
		EndeavourUtil.logMessage(level, summary);
		if (throwServiceException) {
			throw new RuntimeException(summary);
		}

	}

	// **************************************************************
	// Code for servlet requests
	// **************************************************************
	default Optional<@NonNull HttpServletRequest> getCurrentHttpServletRequest() {
		return Optional.empty();
	}

	default Optional<@NonNull HttpServletResponse> getCurrentHttpServletResponse() {
		return Optional.empty();
	}

	default Optional<@NonNull Locale> getLocale() {
		// Empty when there is no current request, which is the default.
		return getCurrentHttpServletRequest().map(ServletRequest::getLocale);
	}

	// **************************************************************
	// Localization
	// **************************************************************
	default ResourceBundle getResourceBundle(String baseName, Locale locale) {
	    // Null arguments fail here with NullPointerException before any bundle lookup.
	    return ResourceBundle.getBundle(Objects.requireNonNull(baseName),
	    		Objects.requireNonNull(locale));
	}

	// **************************************************************
	// Code for additional log document information
	// **************************************************************
	default void addLogInformation(final Map<String, Object> doc) {
	}

	default boolean isFullApplication() {
		return false;
	}

	default void handleSaveException(final Throwable e) {
		// Passes through a ConstraintViolationException directly or unwrapped from a
		// DocumentSaveException; anything else is wrapped in a RuntimeException. Every path
		// throws.
		if (e instanceof ConstraintViolationException) {
			throw (ConstraintViolationException) e;
		} else if ((e instanceof DocumentSaveException)
				&& (e.getCause() instanceof ConstraintViolationException)) {
			final Throwable cve = Objects.requireNonNull(e.getCause());
			throw (ConstraintViolationException) cve;
		} else {
			throw new RuntimeException(e);
		}
	}

	default void notifySaveValidationFailure() {
	}

	default void handleSaveValidationException(final Throwable e, String dbPath, String unid) {
		// Always throws, carrying the database path and document id; handleSaveException later
		// unwraps it when the cause is a ConstraintViolationException.
		final DocumentSaveException dse = new DocumentSaveException(e);
		dse.setDbPath(dbPath);
		dse.setUnid(unid);
		throw dse;
	}

	default <T, F> void handleConstraintViolations(final Set<ConstraintViolation<T>> constraintViolations, final Class<F> formClass) {
		@SuppressWarnings("unchecked")
		final Set<ConstraintViolation<?>> castedViolations = (Set<ConstraintViolation<?>>) (Set<?>) constraintViolations;
		throw new ConstraintViolationException(castedViolations);
	}

	// **************************************************************
	// Misc
	// **************************************************************

	Stream<Class<?>> streamClasses(final Class<?> contextClass, final String basePackage);

	/**
	 * Fixed names.nsf endpoints; LOGININFO_DOMINO has a null redirect cookie.
	 */
	final static LoginInfo LOGININFO_DOMINO = new LoginInfo("/names.nsf?Login", "Username", "Password", null);
	final static LogoutInfo LOGOUTINFO_DOMINO = new LogoutInfo("/names.nsf?Logout");
	final static ChangePasswordInfo CHANGEPASSWORDINFO_DOMINO = new ChangePasswordInfo("/names.nsf?ChangePassword");

    default ServerInfo getServerInfo() {
        // Reads the path from current(), not this, so the active environment's context path is
        // used even when called on another instance.
        final String servletContextPath = current().getServletContextPath();        
        final String url = EndeavourPaths.concat(servletContextPath, "/endeavourservices60", "/user/resetpassword");
        LogoutInfo logoutInfo;
        // Only contexts ending in .nsf get a logout redirect: the context path, joined with the
        // app web base when one is set, has any "${nocache}" token replaced by the current millis
        // and is URL-encoded into RedirectTo. Other contexts use the fixed logout URL.
        if (NullUtil.toString(servletContextPath).toLowerCase(Locale.US).endsWith(".nsf")) {
            final String appWebBase = DbKey.getSelfDbKey().getAppWebBase();
            String redirectUrl;
            if (EndeavourStrings.isNotEmpty(appWebBase)) {
                redirectUrl = EndeavourPaths.concat(servletContextPath, appWebBase);
            } else {
                redirectUrl = servletContextPath;
            }
            final String currentTSString = String.valueOf(System.currentTimeMillis());
            redirectUrl = redirectUrl.replace("${nocache}", currentTSString);
            logoutInfo = new LogoutInfo("/names.nsf?Logout&RedirectTo=" + EndeavourStrings.urlEncode(redirectUrl));
        } else {
            logoutInfo = LOGOUTINFO_DOMINO;
        }
        final ResetPasswordInfo resetPassword = new ResetPasswordInfo(url);
        return new ServerInfo(LOGININFO_DOMINO, logoutInfo, CHANGEPASSWORDINFO_DOMINO, resetPassword);
    }

	default String getServletContextPath() {
		// Without a request the context path defaults to "/".
		return getCurrentHttpServletRequest().map(HttpServletRequest::getContextPath).orElse("/");
	}

	default boolean isUsesDatabaseUrlContext() {
		return true;
	}

	default ExecutorService getExecutorService() {
		return EndeavourThreadFactory.EXECUTOR;
	}
	
	default ScheduledExecutorService getScheduledExecutorService() {
		return EndeavourThreadFactory.SCHEDULER;
	}
	
	default boolean isUsesContainerLoginPage() {
		return true;
	}
	
	default boolean isAssumeAllDatabasesLocal() {
		return false;
	}
	
	default boolean isTestEnvironment() {
		return false;
	}
	
	default String getExpectedWebJarsRoot() {
		return "/xsp/.ibmxspres/.extlib/webjars";
	}
	
	default String getGlobalResourcePathPrefix() {
		return "";
	}
	
	default @NonNull String getServerName() {
		return NullUtil.toString(EndeavourUtil.getSession().getServerName());
	}
	
	default @NonNull String getNotesVersion() {
		return NullUtil.toString(EndeavourUtil.getSession().getNotesVersion());
	}
	
	default @NonNull String getUserName() {
		return NullUtil.toString(EndeavourUtil.getSession().getEffectiveUserName());
	}
	
	default @NonNull Collection<String> getUserRoles() {
		// Roles come from the database ACL for the session's effective user; with no database the
		// result is an empty list.
		return getDatabase()
			.<Collection<String>>map(database -> database.queryAccessRoles(database.getParent().getEffectiveUserName()))
			.orElseGet(NullUtil::emptyList);
	}
	
	default Optional<DbKey> getDbKeyForFilePath(String filePath) {
		// Empty input is rejected. Paths are compared after stripping and ignoring case, only
		// against keys that exist, and the first match in DbKey.values() order wins.
		filePath = EndeavourPaths.stripDbPath(EndeavourUtil.assertNotEmpty(filePath, DbKey.class, "filePath"));
		final String strippedPath = filePath;
		return Arrays.stream(DbKey.values())
			.filter(dbKey -> dbKey.exists())
			.filter(dbKey -> EndeavourPaths.stripDbPath(dbKey.getDatabasePath()).equalsIgnoreCase(strippedPath))
			.findFirst();
	}
	
}
