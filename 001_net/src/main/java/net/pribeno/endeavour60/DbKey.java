package net.pribeno.endeavour60;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.DominoRuntimeException;
import com.darwino.domino.napi.wrap.NSFSession;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.beans.CustomTranslationKey;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.exceptions.GarvoVoNotesException;

/**
 * This enumeration contains all databases in use in the application.
 */
public enum DbKey implements CustomTranslationKey {
	ALERT("AlertDB"),			// Alert
	/**
	 * Constants built without arguments derive their key from the name, so AP becomes the
	 * proper-cased name plus "DB", as worked out in the no-argument constructor.
	 */
	@Deprecated AP, 		// Accounts Payable - dormant
	@Deprecated AR, 		// Accounts Receivable - dormant
	@Deprecated AUDIT, 		// Audit Log - separate app
	CONTRACT("ContractDB", true), 		// Contracts
	@Deprecated COST("CostDB"), 		// Cost Management - dormant
	@Deprecated DAILYEXPENSE("DailyExpenseDB"), // Daily Expenses - dormant
	DOCLIB("DocLibDB"), 		// Document Library
	EMPEXP("EmpExpDB", true), 	// Employee Expenses
	@Deprecated EQUIP("EquipDB"), 		// Equipment - dormant
	EXPED("ExpedDB"), 			// Expeditor
	EXTPORTALSUM("ExtPortalSumDB"), 	// External Portal - summary databases
	EXTPORTALSUM2("ExtPortalSum2DB"), 	// External Portal - summary databases
	EXTPORTAL("ExtPortalDB"), 	// External Portal
	/**
	 * The web base may carry a placeholder such as ${nocache}; it is stored as written here and
	 * only handed out by getAppWebBase.
	 */
	EXTPORTAL2("ExtPortal2DB", "index.html?Open&nc=${nocache}"), // External Portal
	EXTRANS("ExTransDB"), 		// Expense transfers
	FIELD("FieldDB"), 			// Field data
	HELP("HelpDB"), 			// Help
	INTERNALDASHBOARD("InternalDashboardDB"), // Internal Dashboards
	LOG("LogDB"), 				// Log DB
	MENU("MenuDB"), 			// Menus
	NAMESDB("NamesDB"),
	ORG("OrgDB"), 				// Organisation structure
	PAYMENT("PaymentDB"), 		// Payment DB for imported payments 
	@Deprecated PHOTO, 			// Photos (Timesheet-related) - dormant 
	PLAN("PlanDB"), 			// Strategic Plan  
	PORTAL("PortalDB"), 		// Web Portal   
	PRINT("PrintDB"), 			// Print History   
	PROCESS("ProcessDB"),  		// Processes
	PROJECT("ProjectDB", true),	// Projects
	PROJECTRES("ProjectResDB"), // Project Resources
	PROJECTSCHED("ProjectSchedDB"), // Project Schedule
	RECEIPT("ReceiptDB"),   	// Receipts
	REF("RefDB"), 				// Reference DB
	RISK("RiskDB"), 			// Project Risks
	SCHEDMAN("SchedmanDB"), 	// Schedman Template DB
	SCHEDULER("CMSSchedDB"),    // Scheduled tasks
	SFTP("SftpDB"), 			// SFTP central database
	TIME("TimeDB"), 			// Timesheets
	TOOL("ToolDB"), 			// Tools
	CRM("CRMDB"), 				// CRM
	COMPANYPROJECTIONS("CompanyProjectionsDB"), // CRM & Financials
	WEBSERVICEDB("WebServiceDB"), // Web Service DB
	;

	// Name to be used in program code and in the Refs database
	private final @NonNull String key;
	/**
	 * True only for the constants that pass it explicitly (CONTRACT, EMPEXP, PROJECT); every other
	 * constructor sets it false.
	 */
	private final boolean expectsFTIndex;
	private final @Nullable String appWebBase;

	// Cached result of exists()
	private Boolean exists;

	// Cached database path
	private String databasePath;

	private DbKey() {
		// For example AUDIT gives the proper-cased "Audit" plus "DB", so "AuditDB", assuming
		// getProperCase capitalises only the first letter.
		this.key = EndeavourStrings.getProperCase(this.name()) + "DB";
		this.expectsFTIndex = false;
		this.appWebBase = null;
	}

	private DbKey(final String key) {
		// Passing the enum class as owner lets the assertion message name DbKey when a constant is
		// declared with an empty key.
		this.key = EndeavourUtil.assertNotEmpty(key, this.getClass(), "key");
		this.expectsFTIndex = false;
		this.appWebBase = null;
	}

	private DbKey(final String key, final boolean expectsFTIndex) {
		this.key = EndeavourUtil.assertNotEmpty(key, this.getClass(), "key");
		this.expectsFTIndex = expectsFTIndex;
		this.appWebBase = null;
	}

	private DbKey(final String key, final String appWebBase) {
		this.key = EndeavourUtil.assertNotEmpty(key, this.getClass(), "key");
		this.expectsFTIndex = false;
		this.appWebBase = appWebBase;
	}

	public @NonNull String getKey() {
		return this.key;
	}

	@Override
	public String getTranslationKey() {
		return getKey();
	}

	/**
	 * Reports whether a non-empty reference for this key exists in REF, checked once and then
	 * cached, so later edits to REF are not picked up.
	 */
	public synchronized boolean exists() {
		// Test if the path is valid - first time only
		if (this.exists == null) {
			// In a test environment every database is reported as missing without touching the
			// Refs database.
			if (RuntimeEnvironment.current().isTestEnvironment()) {
				this.exists = Boolean.FALSE;
			} else {
				this.exists = EndeavourStrings.isNotEmpty(References.getReferences().getReference(REF, this.key, ""));
			}
		}
		return this.exists;
	}

	public @NonNull Database getDatabase(final @NonNull Session s) {
		return EndeavourUtil.assertNotEmpty(getDatabaseNullable(s), this, "database for " + this.key);
	}

	public @NonNull Database getDatabase() {
		return this.getDatabase(EndeavourUtil.getSession());
	}

	public @Nullable Database getDatabaseNullable(final @NonNull Session s) {
		// The key joins constant name, effective user and a suffix, so each user gets a separate
		// handle within one request.
		final String dbCacheKey = this + s.getEffectiveUserName() + "-database";
		@SuppressWarnings("unchecked")
		final Map<String, Database> dbCache = (Map<String, Database>) RuntimeEnvironment.current()
				.getRequestScope()
				.computeIfAbsent("endeavourDatabaseCache", cache -> new HashMap<>());
		// A null result from getDatabase is not stored by computeIfAbsent, so a missing database
		// is looked up again on each call in the request.
		return dbCache.computeIfAbsent(dbCacheKey, name -> {
			final References references = References.getReferences();
			final String dbPath = references.getDatabasePathNonnull(getKey());
			return EndeavourUtil.getDatabase(s, dbPath);
		});
	}

	public @Nullable Database getDatabaseNullable() {
		return this.getDatabaseNullable(EndeavourUtil.getSession());
	}

	public synchronized @NonNull String getDatabasePath() {

		if (this.databasePath == null) {
			this.databasePath = References.getReferences().getDatabasePathNonnull(this.getKey());
		}
		return Objects.requireNonNull(this.databasePath);

	}

	public @NonNull View getView(final @NonNull Session s, final @NonNull String viewName) {
		// The view name is part of the key, so each view is cached per user, per database and per
		// request.
		final String viewCacheKey = this + s.getEffectiveUserName() + viewName + "-view";
		@SuppressWarnings("unchecked")
		final Map<String, View> viewCache = (Map<String, View>) RuntimeEnvironment.current().getRequestScope()
				.computeIfAbsent("endeavourViewCache", cache -> new HashMap<>());

		// containsKey is used instead of computeIfAbsent so a null view is cached too; the
		// assertion below then fails on every later call in that request.
		if (!viewCache.containsKey(viewCacheKey)) {
			final Database database = this.getDatabase(s);
			viewCache.put(viewCacheKey, EndeavourUtil.getView(database, viewName));
		}
		return EndeavourUtil.assertNotEmpty(viewCache.get(viewCacheKey), this, "view");
	}

	public @NonNull View getView(final @NonNull String viewName) {
		return this.getView(EndeavourUtil.getSession(), viewName);
	}

	public org.garvovo.domino.@NonNull Document getDocumentByUNID(final @NonNull Session session, final @NonNull String unid) {
		final Database database = this.getDatabase(session);
		return EndeavourUtil.assertNotEmpty(
				database.getDocumentByUNID(unid),
				this,
				NullUtil.format("document for UNID {0} in {1} ({2})", unid, this.key, database.getApiPath()));
	}

	public org.garvovo.domino.@NonNull Document getDocumentByUNID(final @NonNull String unid) {
		return this.getDocumentByUNID(EndeavourUtil.getSession(), unid);
	}

	public org.garvovo.domino.@Nullable Document getDocumentByUNIDNullable(final @NonNull Session session, final @Nullable String unid) {
		@SuppressWarnings("null")
		final boolean isNonEmpty = unid != null && !unid.isEmpty();
		if (isNonEmpty) {

			final Database database = this.getDatabase(session);
			return database.getDocumentByUNID(unid);
		}
		return null;
	}

	public org.garvovo.domino.@Nullable Document getDocumentByUNIDNullable(final @Nullable String unid) {
		return this.getDocumentByUNIDNullable(EndeavourUtil.getSession(), unid);
	}

	public org.garvovo.domino.@NonNull Document getDocumentByDocID(final @NonNull String docId) {
		// Only the current session is used here; there is no session-taking variant of the lookup
		// by UNID or DocID.
		final org.garvovo.domino.Document doc = this.getDocumentByDocIDNullable(docId);
		if (doc == null) {
			throw new DocumentNotFoundException(MessageFormat.format("Unable to find document for DocID {0} in {1}", docId, this.key));
		} else {
			return doc;
		}
	}

	public org.garvovo.domino.@NonNull Document getDocumentByDocID(final @NonNull Session s, final @NonNull String docId) {

		final Database db = getDatabase(s);

		// requireNonNull throws a NullPointerException, not DocumentNotFoundException, when
		// nothing matches.
		return Objects.requireNonNull(CMSDocumentUtil.getDocumentByDocId(docId, db));

	}
	
	public org.garvovo.domino.@NonNull Document getDocumentByDocIDAsSigner(final @NonNull String docId) {

		// The signer session is used here, so the database is opened with the signer's access
		// rather than the current user's.
		final Database db = getDatabase(EndeavourUtil.getSessionAsSigner());

		return Objects.requireNonNull(CMSDocumentUtil.getDocumentByDocId(docId, db));

	}

	public org.garvovo.domino.@Nullable Document getDocumentByDocIDNullable(final @NonNull String docId) {
		// Check if no valid parameter is supplied return null
		if (EndeavourStrings.isEmpty(docId)) {
			return null;
		}

		final Session s = EndeavourUtil.getSession();
		final Database db = this.getDatabase(s);

		// Check if the supplied parameter is a universal id
		// Use a try catch to return a null in case the supplied
		// parameter is not valid
		org.garvovo.domino.Document doc;
		// A DocID that is not a valid UNID can make the lookup throw, which is caught so the DocID
		// lookup below still runs.
		try {
			doc = db.getDocumentByUNID(docId);
		} catch (final GarvoVoNotesException ex) {
			doc = null;
		}

		// If no document is found check if the docid is supplied
		// and get the document by docid using the static getDocumentByDocId
		// of the CMSDocumentUtil class.
		if (doc == null) {
			return CMSDocumentUtil.getDocumentByDocId(docId, this);
		} else {
			// We have a doc already, nothing left to do
			return doc;
		}
	}

	/*** static methods to access and validate db keys */

	/**
	 * Finds the DbKey for the given value. A DbKey instance is returned as is;
	 * otherwise the value is matched first against the enum constant names and
	 * then, ignoring case, against the keys.
	 *
	 * @return the matching DbKey, or null if none matches
	 */
	public static @Nullable DbKey valueForKeyNullable(final @Nullable Object key) {

		if (null == key) {
			return null;
		} else if (key instanceof DbKey) {
			return (DbKey) key;
		}

		// The upper-cased text first matches constant names exactly, since those are all upper
		// case; for example "ref" finds REF.
		final String ucKey = EndeavourStrings.getUpperCase(key);
		if (EndeavourStrings.isBlank(ucKey)) {
			return null;
		}

		// Check if there is a DbKey with a name matching the
		// provided parameter, if none is found the valueOf
		// method throws an exception, but we do not want that
		// it just means that we need to try and match the key
		// param against the Key field of the DbKeys
		// so we protect the code with a try catch, in case we
		// have a match clear the exception and return it.
		try {
			final DbKey result = DbKey.valueOf(ucKey);
			if (null != result) {
				return result;
			}
		} catch (final Exception e) {
			// Do nothing
		}

		// As we have not been able to match via name
		// try and match via the DBKey's key
		for (final DbKey result : DbKey.values()) {
			// Compared ignoring case because ucKey is upper case while keys are mixed case; for
			// example "REFDB" matches "RefDB".
			if (result.getKey().equalsIgnoreCase(ucKey)) {
				return result;
			}
		}
		// if we got here we cannot find the dbkey so
		return null;

	}

	/**
	 * Unlike valueForKeyNullable, this matches only the key field, never the constant name, and
	 * throws when nothing matches.
	 */
	public static @NonNull DbKey valueForKey(final String dbKey) {
		final String key = EndeavourUtil.assertNotEmpty(dbKey, DbKey.class, "dbKey");
		for (final DbKey val : DbKey.values()) {
			if (EndeavourStrings.equals(key, val.getKey())) {
				return val;
			}
		}
		throw new IllegalArgumentException("No DbKey found for key " + dbKey);
	}

	public static @NonNull Optional<DbKey> valueForPath(final String filePath) {
		// Check if we already have a match with the dbkeys key
		final Optional<DbKey> key = Arrays.stream(DbKey.values())
				.filter(dbKey -> dbKey.name().equals(filePath) || dbKey.getKey().equals(filePath))
				.findFirst();
		if (key.isPresent()) {
			return key;
		} else {
			// if we get here then check the extensions
			return RuntimeEnvironment.current().getDbKeyForFilePath(filePath);
		}
	}

	public static @NonNull DbKey getSelfDbKey() {
		final String selfKey = EndeavourUtil.assertNotEmpty(References.getReferences().getSelfDbKey(), DbKey.class, "selfDbKey");
		return DbKey.valueForKey(selfKey);
	}

	/** Return nonnull dbkey or throw exception **/
	public static @NonNull DbKey valueForDatabase(final @NonNull Database database) {
		return valueForPath(database.getFilePath())
				.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for database: " + database));
	}

	/**
	 * Returns all constants that are not annotated with {@link Deprecated}.
	 */
	public static List<DbKey> nonDeprecatedValues() {
		final List<DbKey> validKeys = new ArrayList<>();
		// Reflection is needed because Deprecated marks the constant fields, which values() does
		// not expose; the list follows declaration order.
		for (final Field field : DbKey.class.getDeclaredFields()) {
			if ((field.isEnumConstant() && !field.isAnnotationPresent(Deprecated.class))) {
				validKeys.add(DbKey.valueOf(field.getName()));
			}
		}
		return validKeys;
	}

	/**
	 * If the database is expected to have a full text index, specify true.
	 * @return the expectsFTIndex
	 */
	public boolean isExpectsFTIndex() {
		return this.expectsFTIndex;
	}

	/**
	 * Gets the last modified time of the design of the current database
	 * that is referred to by this enum.
	 * 
	 * @return the last modified date value as time in milliseconds
	 */
	public long getDesignLastModified() {

		// Get database path
		final String databasePathCurr = getDatabasePath();

		// A fresh native session is opened per call and must be freed in finally to avoid leaking
		// native handles.
		final NSFSession nsfSession = new NSFSession(DominoAPI.get());
		try {
			// Check if there is a local database or whether we have to
			// access a database on a domino server.
			if (Paths.get(databasePathCurr).isAbsolute()) {
				return nsfSession.getDatabase(databasePathCurr).getLastModified().getNonDataModified().toDate().getTime();
			} else {
				try {
					return nsfSession.getDatabaseLastModified(databasePathCurr).getNonDataModified().toDate().getTime();
				} catch (final DominoException de) {
					return nsfSession.getDatabase(databasePathCurr).getLastModified().getNonDataModified().toDate().getTime();
				}
			}

		} catch (final DominoException de) {
			// Checked Domino errors are wrapped so callers do not have to declare them.
			throw DominoRuntimeException.forDominoException(de);
		} finally {
			nsfSession.free();
		}
	}

	/**
	 * Gets the last modified time of the data of the current database
	 * that is referred to by this enum.
	 * 
	 * @return the last modified date value as time in milliseconds
	 */
	public long getDataLastModified() {

		// Get database path
		final String databasePathCurr = getDatabasePath();

		// Same structure as getDesignLastModified but returns the data timestamp rather than the
		// non-data one.
		final NSFSession nsfSession = new NSFSession(DominoAPI.get());
		try {
			// Check if there is a local database or whether we have to
			// access a database on a domino server.
			if (Paths.get(databasePathCurr).isAbsolute()) {
				return nsfSession.getDatabase(databasePathCurr).getLastModified().getDataModified().toDate().getTime();
			} else {
				try {
					return nsfSession.getDatabaseLastModified(databasePathCurr).getDataModified().toDate().getTime();
				} catch (final DominoException de) {
					return nsfSession.getDatabase(databasePathCurr).getLastModified().getDataModified().toDate().getTime();
				}
			}

		} catch (final DominoException de) {
			throw DominoRuntimeException.forDominoException(de);
		} finally {
			nsfSession.free();
		}
	}

	/**
	 * @return the appWebBase (optional)
	 */
	public @Nullable String getAppWebBase() {
		return this.appWebBase;
	}

	/**
	 * Check that the given user has the role in the current database.
	 * 
	 * @param role the role to check
	 * @param userName contains the fullname of a user
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasRole(final @NonNull ACLRole role, final String userName) {
		final Database db = this.getDatabase();

		// Fetches the role names the ACL grants this user, and the check succeeds when the role's
		// value is among them.
		final List<String> userRoleList = db.queryAccessRoles(userName);

		return userRoleList.contains(role.getRoleValue());
	}

	/**
	 * Check that the current user has the role in the current database.
	 * 
	 * @param role the role to check
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasRole(final @NonNull ACLRole role) {
		return this.hasRole(role, UserInfo.getUserInfo().getFullName());
	}

	/**
	 * Check that the given user has any role from the list of roles
	 * provided in the present instance of the database
	 * 
	 * @param roleList contains a role List
	 * @param userName contains the name of the user to be verified
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasAnyRole(final @NonNull List<ACLRole> roleList, final String userName) {
		final Database db = this.getDatabase();

		final List<String> userRoleList = db.queryAccessRoles(userName);

		final List<String> roleListText = roleList.stream()
				.map(ACLRole::getRoleValue)
				.collect(Collectors.toList());

		// An empty role list gives false here, since anyMatch over nothing is false.
		return roleListText.stream().anyMatch(role -> userRoleList.contains(role));
	}

	/**
	 * Check that the current user has any role from the list of roles
	 * provided in the present instance of the database
	 * 
	 * @param roleList contains a role List
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasAnyRole(final @NonNull List<ACLRole> roleList) {
		return this.hasAnyRole(roleList, UserInfo.getUserInfo().getFullName());
	}

	/**
	 * Check that the given user has all roles from the list of roles
	 * provided in the present instance of the database
	 * 
	 * @param roleList contains a role List
	 * @param userName contains the name of the user to be verified
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasAllRoles(final @NonNull List<ACLRole> roleList, final String userName) {
		final Database db = this.getDatabase();

		final List<String> userRoleList = db.queryAccessRoles(userName);

		final List<String> roleListText = roleList.stream()
				.map(ACLRole::getRoleValue)
				.collect(Collectors.toList());

		// An empty role list gives true here, since allMatch over nothing is true.
		return roleListText.stream().allMatch(role -> userRoleList.contains(role));
	}

	/**
	 * Check that the current user has all roles from the list of roles
	 * provided in the present instance of the database
	 * 
	 * @param roleList contains a role List
	 *
	 * @return
	 *         "false " in case the user does not have rights,
	 *         "true" in case the user has rights.
	 */
	public boolean hasAllRoles(final @NonNull List<ACLRole> roleList) {
		return this.hasAllRoles(roleList, UserInfo.getUserInfo().getFullName());
	}

	/**
	 * Method to get the name of the Darwino DB supporting an Endeavour DB
	 * Looks up the reference DB
	 * 
	 * @return database name, or empty if no such reference exists
	 */
	public Optional<String> getDarwinoDbName() {

		// The supporting name is stored in REF under "Darwino-" plus the key, for example
		// "Darwino-TimeDB".
		final String key = "Darwino-" + this.getKey(); //$NON-NLS-1$
		final References references = References.getReferences();

		// The supporting database names are stored as references in the reference database
		if (references.doesReferenceExist(DbKey.REF.getKey(), key)) {
			// An existing reference whose value is null still gives an empty Optional.
			return Optional.ofNullable(references.getReference(key, DbKey.REF));
		} else {
			return Optional.empty();
		}
	}

}
