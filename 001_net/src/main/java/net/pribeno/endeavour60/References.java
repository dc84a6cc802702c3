package net.pribeno.endeavour60;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ApplicationScoped
@Named(References.BEAN_NAME)
public class References implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final Logger log = CMSLog.createConsoleLogger(References.class.getName());
	
	/**
	 * This view is used to find references when there is no DB key. Contains
	 * old-style formatting with category per DB key.
	 */
	public static final @NonNull String VIEW_TABLE_ALL = "(Tables-All)";
	
	/**
	 * This view is used to find references when there *is* a DB key. Contains
	 * the standard name / value pairs.
	 */
	public static final @NonNull String VIEW_TABLE = "(Tables)";
	
	public static final char MULTI_VALUE_SEP = ';';
	
	/**
	 * This is the serial number of the Flash Uploader COM object.
	 */
	@Deprecated
	public static final String FLASH_UPLOADER_SERIAL_NO = "008153227925782851174187213516025791271610205";
	
	public static final String BEAN_NAME = "References";

	/**
	 * Nested map of the reference data structure with DB key / reference key
	 * as the keys and reference value as the value.
	 */
	@Deprecated
	private Map<String, Map<String, Object>> referenceTable = new ConcurrentHashMap<>();
	private String localDbPath;
	private Map<String, List<String>> csiDivisions = new ConcurrentHashMap<>();
	private String refDbServerName;
	private Instant lastLoadTime;
	private Map<String, List<SelectOption>> stateSelectList = new HashMap<>();

	public References() {
		this(EndeavourUtil.getSessionAsSigner());
	}

	public References(@NonNull Session session) {
		Throwable stack = new Throwable();
		int refCount = 0;
		// Counts stack frames whose class is References; more than five such frames (refCount is
		// tested before it is incremented) is taken as recursive construction, for example a
		// reload that resolves this bean again. The check runs before any data is loaded, so the
		// recursion stops before any further database reads are made.
		for(StackTraceElement elem : stack.getStackTrace()) {
			if(EndeavourStrings.equals(elem.getClassName(), getClass().getName())) {
				if(refCount++ > 4) {
					RuntimeException e = new IllegalStateException("It appears that References is being called in an infinite loop", stack);
					if(log.isLoggable(Level.SEVERE)) {
						log.log(Level.SEVERE, "Encountered exception loading References", e);
					}
					throw e;
				}
			}
		}
		// Any failure inside reloadData is logged and swallowed, so construction still succeeds;
		// the reference table may then keep its previous contents and lastLoadTime keeps its previous value
		// (null on a new instance).
		reloadData(session);
	}
	
	/**
	 * This method will resolve the CDI bean if active, otherwise it will
	 * create a new instance using the signer session.
	 */
	public static @NonNull References getReferences() {
		return EndeavourUtil.resolveBean(References.class)
				.orElseGet(References::new);
	}
	
	public static @NonNull References getReferences(@NonNull Session session) {
		Session sessionAsSigner = EndeavourUtil.getSessionAsSigner();
		if(session == sessionAsSigner) {
			return getReferences();
		} else {
			return new References(session);
		}
	}

	public void reloadData() {
		Session session = EndeavourUtil.getSessionAsSigner();
		reloadData(session);
	}
	
	/**
	 * Order matters: loadReferences must run first because loadCSIData looks up the RefDB path
	 * through getDatabasePathNonnull, which reads the table that loadReferences fills. The state
	 * list cache is reset only after both loads succeed.
	 */
	public void reloadData(@NonNull Session session) {
		try {
			loadReferences(session);
			loadCSIData(session);

			// Clears cached state select lists so they are rebuilt from the freshly loaded
			// references on next request.
			stateSelectList = new HashMap<>();
			
			lastLoadTime = Instant.now();
		} catch(Throwable t) {
			EndeavourUtil.logException(t);
		}
	}
	
	/**
	 * This method reads the reference data from the local tables view and the
	 * RefDB tables view and then saves all data locally as a nested map for
	 * later retrieval.
	 * @param session a session with *read* access to the reference database
	 */
	private void loadReferences(@NonNull Session session) {
		// A new map is filled and assigned only once complete, so readers never see a mix of
		// old and new entries; a failure part way keeps the previous table.
		Map<String, Map<String, Object>> newTable = new ConcurrentHashMap<>();

		try {
			Database localDb = EndeavourUtil.getDatabaseAsNonnull(session);
			localDbPath = EndeavourPaths.getApiPath(localDb);
			localDbPath = EndeavourUtil.assertNotEmpty(localDbPath, this, "localDbPath");
			
			RuntimeEnvironment runtimeEnv = RuntimeEnvironment.current();
			String userName = runtimeEnv.getUserName();

			// Results are cached per database path and user name under separate labels for the
			// local and RefDB tables, so a reload may return cached data rather than reading the
			// views again.
			Map<String,Object> dbTable = UserDatabaseCache.get()
				.getDataByPath(localDbPath, userName, "References-Local", session, () -> {
				Map<String,Object> result = new HashMap<>();
				
				// Pull the special references out of the local database
				View localView = EndeavourUtil.getView(localDb, VIEW_TABLE);
				ViewNavigator nav = localView.createViewNav();
				nav.setCacheGuidance(400);
				
				for(ViewEntry viewEntry : nav) {
					List<?> columnValues = viewEntry.getColumnValues();
					
					// Column 0 is the reference key and column 1 the value; a multi-value column
					// arrives as a List and is kept as is, to be joined later in getReference.
					String refKey = (String)columnValues.get(0);
					Object refValue = columnValues.get(1);
					
					result.put(refKey, refValue);
				}
				
				return result;
			});
			// The next lookup reads the RefDB path from the local table.
			newTable.put("Local", dbTable);
			
			// We first need to find some values in the local database
			String refDbPathRef = EndeavourUtil.assertNotEmpty(NullUtil.toString(dbTable.get(DbKey.REF.getKey())), this, "refDbPathRef");
			
			// Resolve the reference relative to the local database
			String refDbPath = EndeavourPaths.getRelativeDatabasePath(localDb, refDbPathRef);
			refDbPath = EndeavourUtil.assertNotEmpty(refDbPath, this, "refDbPath");
			
			Database refDb = EndeavourUtil.getDatabaseNonnull(session, refDbPath);
			refDbServerName = EndeavourUtil.cleanServerName(session, refDb.getServer());
			
			Map<String,Map<String,Object>> refDbTable = UserDatabaseCache.get()
				.getDataByPath(refDbPath, userName, "References-RefDB", session, () -> {
					Map<String,Map<String, Object>> result = new HashMap<>();
					
					String dbKey = null;
					Map<String, Object> dbTable1 = null;
	
					View refView = EndeavourUtil.getView(refDb, VIEW_TABLE_ALL);
					ViewNavigator refViewNav = refView.createViewNav();
					refViewNav.setCacheGuidance(400);
	
					for(ViewEntry viewEntry : refViewNav) {
						List<?> columnValues = viewEntry.getColumnValues();
						if(viewEntry.isCategory()) {
							// First, wrap up any previous DB key run
							if(dbKey != null && dbTable1 != null) {
								result.put(dbKey, dbTable1);
							}
		
							// Now, reset for the new DB key
							dbKey = (String)columnValues.get(0);
							// Renaming keeps the RefDB's own "Local" category from overwriting the
							// local database's table when both are merged into referenceTable.
							if("Local".equals(dbKey)) { //$NON-NLS-1$
								// The RefDB's own "Local" category is stored as RefDB
								dbKey = "RefDB"; //$NON-NLS-1$
							}
							
							dbTable1 = new ConcurrentHashMap<>();
						} else {
							// Document rows in the categorized view shift by one column: column 0
							// is the category, 1 the key, 2 the value. Rows seen before the first
							// category are dropped because dbTable1 is still null.
							String refKey = (String)columnValues.get(1);
							Object refValue = columnValues.get(2);
							
							if(dbTable1 != null) {
								dbTable1.put(refKey, refValue);
							}
						}
					}
					// Add the last guy
					if(EndeavourStrings.isNotEmpty(dbKey) && dbTable1 != null)
						result.put(dbKey, dbTable1);
					
					return result;
				});
			
			// Now, add the whole pile in one swoop since the view
			//    is already organized by DB key.
			newTable.putAll(Objects.requireNonNull(refDbTable));
			referenceTable = newTable;
		} catch(Exception e) {
			throw new RuntimeException("Encountered exception when loading References", e);
		}
	}

	public Map<String, Map<String, Object>> getReferenceTable() {
		return referenceTable;
	}

	public int getReferenceAsInteger(String dbKey, String refKey) {
		try {
			String value = getReference(dbKey, refKey);
			if(value == null || EndeavourStrings.isEmpty(value))
				return 0;
			// Any parse failure, such as "12.5" or a multi-value joined with ';', yields 0 rather
			// than an exception, so 0 cannot be told apart from a missing value.
			return Integer.parseInt(value, 10);
		} catch(Exception e) {
			return 0;
		}
	}
	
	public int getReferenceAsInteger(DbKey dbKey, String refKey) {
		return getReferenceAsInteger(dbKey.getKey(), refKey);
	}

	public double getReferenceAsDouble(String dbKey, String refKey) {
		try {
			String value = getReference(dbKey, refKey);
			if(value == null || EndeavourStrings.isEmpty(value))
				return 0;
			return Double.parseDouble(value);
		} catch(Exception e) {
			return 0;
		}
	}

	public double getReferenceAsDouble(DbKey dbKey, String refKey) {
		return getReferenceAsDouble(dbKey.getKey(), refKey);
	}

	/**
	 * This is a "Super-search" method for references. It will work +ONLY+ for non-empty references
	 * that need to be searched for. The "fall-through" implementation searches for the DB keys in
	 * the order supplied and returns the first matching value it finds.
	 * 
	 * @param refKey The key for the reference to find
	 * @param dbKeyList A hierarchical list of keys to search - Two must be supplied to actually
	 *   take advantage of this method.
	 * @return The first non-empty reference value for the key in the order supplied
	 */
	public String getReference(String refKey, DbKey... dbKeyList) {
		String result = null;
		for(DbKey dbKey : dbKeyList) {
			// Later keys are tried only while the result is null or empty; if none match, the
			// value from the last key tried is returned, which may be an empty string rather than
			// null.
			result = getReference(dbKey.getKey(), refKey);
			if(EndeavourStrings.isNotEmpty(result))
				break;
		}
		
		return result;
	}
	
	public boolean getReferenceAsBoolean(DbKey dbKey, String refKey) {
		// Do this the casual way, rather than with a Boolean.parse...
		char value = getReference(dbKey, refKey, "n") //$NON-NLS-1$
				.toLowerCase(Locale.US).charAt(0);
		
		switch(value) {
		case 't':
			// Handles "true", "t"
		case 'y':
			// Handles "yes", "y"
			return true;

		default:
			return false;
		}
	}
	
	public List<String> getReferenceAsList(String refKey, DbKey... dbKeyList) {
		List<String> result = null;
		for(DbKey dbKey : dbKeyList) {
			result = getReferenceAsList(dbKey, refKey);
			// Stops at the first list whose first element is non-empty; a missing value comes back
			// as a single-element list holding "", which counts as empty here.
			if(result != null && !result.isEmpty() && EndeavourStrings.isNotEmpty(result.get(0)))
				break;
		}
		
		return result;
	}

	public String getReference(String dbKey, String refKey) {
		String value;

		try {
			Map<String, Map<String, Object>> refTable = getReferenceTable();
			if(refTable == null) {
				// Should never happen
				String errMsg = String.format("Had null reference table when requesting key %s, ref %s", dbKey, refKey);
				System.err.println(errMsg);
				
				return null;
			}
			
			Map<String, Object> dbKeyMap = refTable.get(dbKey);
			if(dbKeyMap == null) {
				if(EndeavourUtil.isLoggable(Level.FINE)) {
					StringBuilder errMsg = new StringBuilder();
					errMsg.append(String.format("Had null DB key table for key %s, ref %s", dbKey, refKey));
					errMsg.append(String.format("Known reference DB keys are: %s", refTable.keySet().stream().collect(Collectors.joining(", "))));
					EndeavourUtil.logMessage(Level.FINE, errMsg.toString(), new Throwable());
				}

				return null;
			}
			
			Object valueObj = dbKeyMap.get(refKey);
			if(valueObj == null) {
				return null;
			}
			
			// Multi-value entries are joined with MULTI_VALUE_SEP, for example [a, b, c] becomes
			// "a;b;c". An empty list makes deleteCharAt(-1) throw, and the catch below turns that
			// into null.
			if(valueObj instanceof List) {
				StringBuilder valueBuf = new StringBuilder();

				List<?> valueVec = (List<?>)valueObj;

				for(Object element : valueVec) {
					valueBuf.append(element);
					valueBuf.append(MULTI_VALUE_SEP);
				}
				
				valueBuf.deleteCharAt(valueBuf.length()-1);

				value = valueBuf.toString();
			} else {
				value = valueObj.toString();
			}
		} catch(Exception e) {
			System.err.println(">>>>>>>>>>>>>>> EXCEPTION IN GETREFERENCE"); //$NON-NLS-1$
			System.err.println(String.format(">>>>>>>>>>>>>>> was asked for key %s, ref %s", dbKey, refKey)); //$NON-NLS-1$
			EndeavourUtil.logException(e);
			
			value = null;
		}
		
		return value;
	}
	
	public @NonNull String getReferenceNonnull(@NonNull String dbKey, @NonNull String refKey) {
		String result = getReference(dbKey, refKey);
		if(result == null || result.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(this, "reference value " + dbKey + ":" + refKey);
		} else {
			return result;
		}
	}
	
	public @NonNull String getReference(DbKey dbKey, String refKey, @NonNull String defaultValue) {
		if(dbKey != null) {
			return getReference(dbKey.getKey(), refKey, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public @NonNull String getReference(String dbKey, String refKey, @NonNull String defaultValue) {
		String result = getReference(dbKey, refKey);
		// An empty string is treated like a missing value, so defaultValue is returned for both.
		if(result == null || result.isEmpty()) {
			return defaultValue;
		} else {
			return result;
		}
	}
	
	public String[] getReferenceAsArray(@NonNull DbKey dbKey, String refKey) {
		return getReferenceAsArray(dbKey.getKey(), refKey);
	}

	@Deprecated
	public String[] getReferenceAsArray(String dbKey, String refKey) {
		try {
			// An unknown dbKey throws inside requireNonNull and the method returns null, while an
			// unknown refKey returns a one-element array holding "".
			Object valueObj = Objects.requireNonNull(getReferenceTable().get(dbKey))
					.get(refKey);
			String[] values;
			
			if(valueObj instanceof List) {
				@SuppressWarnings("unchecked")
				List<String> valueAsVector = (List<String>)valueObj;
				values = new String[valueAsVector.size()];
				
				for(int i=0; i<valueAsVector.size(); i++) {
					values[i] = valueAsVector.get(i);
				}
			} else {
				values = new String[1];
				values[0] = valueObj == null ? "" : valueObj.toString(); //$NON-NLS-1$
			}
			
			return values;
		} catch(Exception e) {
			return null;
		}
	}
	
	public @NonNull List<String> getReferenceAsList(DbKey dbKey, String refKey) {
		return getReferenceAsList(dbKey.getKey(), refKey);
	}

	@Deprecated
	public @NonNull List<String> getReferenceAsList(String dbKey, String refKey) {
		List<String> values;
		
		try {
			Object valueObj = Objects.requireNonNull(getReferenceTable().get(dbKey))
					.get(refKey);
			
			if(valueObj instanceof List) {
				// The list is copied, so callers may modify the result without changing the cached
				// table.
				values = new ArrayList<>( (List<String>)valueObj );
			} else {
				values = new ArrayList<>();
				values.add(valueObj == null ? "" : valueObj.toString()); //$NON-NLS-1$
			}
		} catch(Exception e) {
			values = new ArrayList<>();
		}
		
		return values;
	}
	
	public boolean doesReferenceExist(String dbKey, String refKey) {
		String value = getReference(dbKey, refKey);
		
		return EndeavourStrings.isNotEmpty(value);
	}

	/**
	 * This convenience method will return your database reference value, regardless of whether
	 * it is in the RefDB or the Local DB. If the path is not already prefixed with a server and
	 * two exclamation marks "!!", it is prefixed with the server of the RefDB.
	 *  
	 * @param dbKey The specific reference to find
	 * @return A raw database path reference, corrected to include the RefDB server, if needed,
	 *   with the "!!" separator characters.
	 */
	@Deprecated
	public String getDatabasePath(String dbKey) {
		String dbPath = getReference("Local", dbKey);
		if(EndeavourStrings.isEmpty(dbPath)) {
			dbPath = getReference("RefDB", dbKey);
		}
		
		// A path already holding "!!" is taken as carrying its own server. For example
		// "apps/ref.nsf" becomes server + "!!apps/ref.nsf" when the RefDB server name is known.
		if(dbPath != null && !dbPath.contains("!!") && EndeavourStrings.isNotEmpty(refDbServerName)) {
			dbPath = refDbServerName + "!!" + dbPath;
		}
		
		return dbPath;
	}
	
	/**
	 * This method maps a database path to the key name in the database of the same
	 * path, if that key exists. It can be useful for self-location.
	 * @param dbPath the server-naked path to the database we're looking for
	 * @return the name of the reference, representing the database, for the given
	 *   database path
	 */
	@Deprecated
	public String getDatabaseKey(String dbPath) {
		String target = NullUtil.toString(dbPath);
		
		// Strip off the server name
		int posBangBang = target.indexOf("!!"); //$NON-NLS-1$
		if(posBangBang >= 0) {
			target = target.substring(posBangBang + 2);
		}

		// And ensure we only have one type slash!
		target = target.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		target = target.replace("\\\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		
		Map<String, Object> refMap = Objects.requireNonNull(getReferenceTable().get(DbKey.REF.getKey()));
		for(String key : refMap.keySet()) {
			String value = Objects.requireNonNull(refMap.get(key)).toString();
			value = value.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			
			if(target.equalsIgnoreCase(value))
				return key;
		}
		
		return null;
	}
	
	public @NonNull String getDatabasePathNonnull(@NonNull String dbKey) {
		String dbPath = getDatabasePath(EndeavourUtil.assertNotEmpty(dbKey, References.class, "dbKey"));
		if(dbPath == null || dbPath.isEmpty()) {
			throw new IllegalStateException("Received unexpected null for DB key '" + dbKey + "'");
		} else {
			return dbPath;
		}
	}
	
	@Deprecated
	public String getSelfDbKey() {
		Database database = EndeavourUtil.getDatabase();
		if(database == null) return null;
		
		View tables = database.getView("Tables");
		if(tables == null) return null;
		
		ViewEntry entry = tables.getFirstEntryByKey("SelfDBKey");
		if(entry == null) return null;
		
		Object val = entry.getColumnValues().get(1);
		if(val instanceof Iterable) {
			return (String)((Iterable<?>)val).iterator().next();
		} else {
			return NullUtil.toString(val);
		}
	}
	
	/**
	 * This method goes to the RefDB database and gets information about the CSI
	 * standard for divisions.
	 * @param session a session with *read* access to the reference database
	 */
	private void loadCSIData(@NonNull Session session) {
		try {
			// Uses the already loaded reference table, so this must run after loadReferences.
			@NonNull String refDbPath = getDatabasePathNonnull(DbKey.REF.getKey());
			refDbPath = EndeavourUtil.assertNotEmpty(EndeavourPaths.getRelativeDatabasePath(EndeavourUtil.getDatabase(), refDbPath), this, "refDbPath");
			
			Map<String, List<String>> newDivisions = new ConcurrentHashMap<>();
			List<String> csiStandards = new ArrayList<>();

			Database db = EndeavourUtil.getDatabaseNonnull(session, refDbPath);
			View view = EndeavourUtil.getView(db, "(CSIDivisionSelect)");
			ViewNavigator viewNavigator = view.createViewNav();
			viewNavigator.setCacheGuidance(400);
			
			String csiStandard = null;
			List<String> divisions = new ArrayList<>();
			for(ViewEntry viewEntry : viewNavigator) {
				List<?> columnValues = viewEntry.getColumnValues();
				if(viewEntry.isCategory()) {
					// Then we should close off previous division and start a new one
					
					// Close off the last standard, if there was one
					if(csiStandard != null) {
						// A category row closes the previous standard's list; divisions seen
						// before any category are discarded when the list is reset.
						newDivisions.put(csiStandard, divisions);
					}
					// Either way, start a new list
					divisions = new ArrayList<>();
					
					csiStandard = (String)columnValues.get(0);
					if(!csiStandards.contains(csiStandard)) {
						csiStandards.add(csiStandard);
					}
				} else {
					// Then we just have a normal entry
					String code = (String)columnValues.get(1);
					String name = (String)columnValues.get(2);
					StringBuilder division = new StringBuilder();
					division.append(code);
					division.append(" - "); //$NON-NLS-1$
					division.append(name);
					// Each division is stored as "code - name", the same " - " form that the state
					// lists are split on.
					divisions.add(division.toString());
				}
			}
			// And close off the last division
			if(csiStandard != null) {
				newDivisions.put(csiStandard, divisions);
			}
			csiDivisions = newDivisions;

		} catch(Exception e) {
			// On any failure, callers see an empty division map rather than a partial one.
			csiDivisions = new ConcurrentHashMap<>();
		}
	}

	public static Database getRefDb() {
		Database localDb = EndeavourUtil.getDatabaseAsSigner();
		if(localDb == null || !localDb.isOpen())
			throw new RuntimeException("EndeavourUtil.getDatabaseAsSigner returned invalid database - check signers and recycling");
		
		View localView = EndeavourUtil.getView(localDb, VIEW_TABLE);
		// Reads the view directly instead of the cached table, so this static method works without
		// a loaded References instance.
		ViewEntry refEntry = localView.getFirstEntryByKey(DbKey.REF.getKey(), true);
		if(refEntry == null) {
			throw new IllegalStateException("Lookup for RefDB entry returned null");
		}
		String refDbPath = ViewEntryReader.getColumnValue(refEntry, 1, String.class, ""); //$NON-NLS-1$
		if(refDbPath == null || refDbPath.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(References.class, "refDbPath");
		}
		
		// Resolve the reference relative to the local database
		refDbPath = EndeavourPaths.getRelativeDatabasePath(localDb, refDbPath);
		refDbPath = EndeavourUtil.assertNotEmpty(refDbPath, References.class, "refDbPath");
		
		Session session = EndeavourUtil.getSessionAsSigner();
		return EndeavourUtil.getDatabase(session, refDbPath);
	}
	
	public static String getSingleRef(String dbKey, String refKey) {
		return getSingleRef(dbKey, refKey, String.class);
	}
	
	public static <T> @Nullable T getSingleRef(String dbKey, String refKey, @NonNull Class<@NonNull T> type) {
		try {
			ViewEntry viewEntry = getSingleRefEntry(dbKey, refKey);
			if(viewEntry == null) {
				return null;
			}
			
			// Column 2 holds the value in the categorized view, matching the layout used in
			// loadReferences.
			return ViewEntryReader.getColumnValue(viewEntry, 2, type);
		} catch(Exception e) {
			if(log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, "Encountered exception loading reference", e);
			}
			return null;
		}
	}
	
	public static ViewEntry getSingleRefEntry(String dbKey, String refKey) {
		Database refDb = EndeavourUtil.assertNotEmpty(getRefDb(), References.class, "refDb");
		
		View refView = EndeavourUtil.getView(refDb, VIEW_TABLE_ALL);
		// The key is two parts, category then reference key, both matched exactly.
		List<Object> key = Arrays.asList(dbKey, refKey);
		ViewEntry viewEntry = refView.getFirstEntryByKey(key, true);
		
		return viewEntry;
	}
	
	@Deprecated
	public static String[] getSingleRefAsArray(String dbKey, String refKey) {
		try {
			Database refDb = EndeavourUtil.assertNotEmpty(getRefDb(), References.class, "refDb");
			
			View refView = EndeavourUtil.getView(refDb, VIEW_TABLE_ALL);

			List<Object> key = Arrays.asList(dbKey, refKey);
			ViewEntry viewEntry = refView.getFirstEntryByKey(key, true);
			
			String[] values;
			Object valueObj = viewEntry.getColumnValues().get(2);
			
			if(valueObj instanceof List) {
				@SuppressWarnings("unchecked")
				List<String> valueAsVector = (List<String>)valueObj;
				values = new String[valueAsVector.size()];
				
				for(int i=0; i<valueAsVector.size(); i++) {
					values[i] = valueAsVector.get(i);
				}
			} else {
				values = new String[1];
				values[0] = valueObj.toString();
			}
			
			return values;
		} catch(Exception e) {
			return null;
		}
	}
	
	public List<String> getCsiDivisions(String standard) {
		return csiDivisions.get(standard);
	}
	
	public Map<String, List<String>> getCsiDivisions() {
		return csiDivisions;
	}
	
	public List<String> getCsiDivisionsByProject(String projectNo) {
		ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo(projectNo);
		// Throws NullPointerException if the project number is unknown to the cache.
		String standard = project.getCsiStandard();
		
		return getCsiDivisions(standard);
	}
	
	public String[] getStates() {
		return getStates(null);
	}
	
	public String[] getStates(String country) {
		String key;
		if(EndeavourStrings.isEmpty(country)) {
			key = "States"; //$NON-NLS-1$
		} else {
			key = new StringBuilder("States-") //$NON-NLS-1$
					.append(country).toString();
		}
		
		return getReferenceAsArray("RefDB", key); //$NON-NLS-1$
	}
	
	public List<SelectOption> getStateSelectList() {
		return getStateSelectList("Default");
	}

	public List<SelectOption> getStateSelectList(String country) {
		// The cache map is reset on each reload, and a load that failed part way keeps the
		// previous map; it is a plain HashMap, so concurrent first requests for a country may both
		// build the list, and the last one stored wins.
		if(!stateSelectList.containsKey(country)) {
			List<SelectOption> itemList = new ArrayList<>();
			
			String key;
			// An empty country and "Default" both map to the "States" key, but they are cached
			// under separate entries.
			if(EndeavourStrings.isEmpty(country) || "Default".equals(country)) {
				key = "States";
			} else {
				key = new StringBuilder("States-")
						.append(country).toString();
			}
	
			List<String> stateList = getReferenceAsList("RefDB", key);
			
			for(String state : stateList) {
				String stateName, stateAbbr;
				// Split into name/value on the ' - '
				int pos = state.indexOf(" - "); //$NON-NLS-1$
				if(pos < 0) {
					stateName = state;
					stateAbbr = state;
				} else {
					stateName = state.substring(pos+3);
					stateAbbr = state.substring(0, pos);
				}
	
				SelectOption item = new SelectOption(stateAbbr, stateName);
				itemList.add(item);
			}
			
			stateSelectList.put(country, itemList);
		}
		
		return stateSelectList.get(country);
		
	}

	public String getLocalDbPath() {
		return localDbPath;
	}
	
	public static Database getDatabaseAnon(String dbKey) {
		Session session = EndeavourUtil.getSessionAsSigner();
		Database localDb = EndeavourUtil.getDatabaseAsSignerNonnull();
		
		View localView = EndeavourUtil.getView(localDb, VIEW_TABLE);
		ViewEntry refEntry = localView.getFirstEntryByKey("RefDB", true);
		refEntry.setPreferJavaDates(true);
		
		String refDbPath = EndeavourUtil.assertNotEmpty(NullUtil.toString(refEntry.getColumnValues().get(1)), References.class, "refDbPath");
		
		// Resolve the reference relative to the local database
		refDbPath = EndeavourPaths.getRelativeDatabasePath(localDb, refDbPath);
		refDbPath = EndeavourUtil.assertNotEmpty(refDbPath, References.class, "refDbPath");
		
		Database refDb = EndeavourUtil.getDatabaseNonnull(session, refDbPath);
		View refView = EndeavourUtil.getView(refDb, VIEW_TABLE_ALL);
	
		// Looks the key up under the RefDB's "Local" category, which loadReferences stores as
		// "RefDB".
		List<Object> key = Arrays.asList(new Object[] { "Local", dbKey });
		ViewEntry viewEntry = refView.getFirstEntryByKey(key, true);
		viewEntry.setPreferJavaDates(true);
		String dbPath = NullUtil.toString(viewEntry.getColumnValues().get(2));
		
		if(dbPath.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(References.class, "dbPath");
		}
		
		return EndeavourUtil.getDatabase(session, dbPath);
	}

	public String getStateName(String stateValue) {
		if(EndeavourStrings.isEmpty(stateValue)) return "";
		
		List<SelectOption> stateList = getStateSelectList();
		for(SelectOption state : stateList) {
			if(stateValue.equals(state.getValue())) {
				String stateName = state.getLabel();
				// Labels were already split when the list was built, so this further split only
				// matters if a name itself contains " - ".
				int pos = stateName.indexOf(" - ");
				
				if(pos >= 0) {
					return stateName.substring(pos+3);
				} else {
					return stateName;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * @return the last load time in Java instant format
	 */
	public Instant getLastLoadTime() {
		return lastLoadTime;
	}
	
	/**
	 * @param lastLoadTime the last load time
	 */
	public void setLastLoadTime(Instant lastLoadTime) {
		this.lastLoadTime = lastLoadTime;
	}

}
