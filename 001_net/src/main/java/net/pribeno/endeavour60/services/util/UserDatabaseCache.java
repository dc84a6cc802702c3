package net.pribeno.endeavour60.services.util;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.wrap.NSFSession;

import jakarta.enterprise.context.ApplicationScoped;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.commons.collections4.map.LRUMap;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

/**
 * This class wraps the logic for storing data for users that requires retrieval from expensive or multiple locations. Data is kept in a cache
 * specific to each access key and user name and compares the last modification date for the corresponding database. If the NSF has been modified
 * more recently than the cache entry, the cache is cleared.
 */
@ApplicationScoped
public class UserDatabaseCache {

    /**
     * Gets the singleton access instance.
     * 
     * @return the instance
     */
    public static UserDatabaseCache get() {
        // Outside a container, a new instance is created on every call, so no cached data survives
        // between calls.
        return RuntimeEnvironment.current().resolveBean(UserDatabaseCache.class).orElseGet(UserDatabaseCache::new);
    }

    /**
     * Per-database bucket of cached values, shared by all users of that key and split by user
     * inside.
     */
    private static class DatabaseEntry {
        // Key: user name length + ":" + user name + cache key
        private final Map<String, Object> dataCache = new LRUMap<>(300);
        /**
         * Stays 0 until the first value is stored; callers skip the staleness check while it is 0.
         */
        private long lastUpdated;

        @SuppressWarnings("nls")
        public DatabaseEntry() {
        }

        public synchronized long getLastUpdated() {
            return lastUpdated;
        }

        public synchronized void clear() {
            dataCache.clear();
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> T computeIfAbsent(@NonNull String userName, @NonNull String key, @NonNull Supplier<T> generator) throws Exception {
            // The user name length is prefixed so that different user/key pairs never share an
            // entry.
            String cacheKey = userName.length() + ":" + userName + key; //$NON-NLS-1$

            // The supplier runs only on a miss. A null result is not stored, so the supplier runs
            // again on the next call.
            T val = (T) dataCache.computeIfAbsent(cacheKey, k -> generator.get());
            // The time is updated on hits too, so later database edits are compared against the
            // last access, not against when the value was built.
            this.lastUpdated = System.currentTimeMillis();

            return val;
        }
    }

    // Key: dbKey - Value: namespace-keyed cache
    private final Map<String, DatabaseEntry> databaseEntries = Collections.synchronizedMap(new HashMap<>());

    /**
     * Retrieves the data for the given database key and user name.
     * 
     * @param <T>
     *            the expected type of the cached data
     * @param dbKey
     *            the associated {@link DbKey} for the data. Multiple keys can be provided, separated by semicolons. All keys are checked for
     *            modified date.
     * @param key
     *            the cache key for the data
     * @param generator
     *            a {@link Supplier} to generate the data if not already present
     * @return the relevant data
     * @throws Exception
     *             if there is a problem accessing the data
     */
    public <T> T getData(@NonNull String dbKey, @NonNull String key, @NonNull Supplier<T> generator) throws Exception {
        return getData(dbKey, RuntimeEnvironment.current().getUserName(), key, generator);
    }

    /**
     * Retrieves the data for the given database key and user name.
     * 
     * @param <T>
     *            the expected type of the cached data
     * @param dbKey
     *            the associated {@link DbKey} for the data. Multiple keys can be provided, separated by semicolons. All keys are checked for
     *            modified date.
     * @param userName
     *            the name of the user requesting the data
     * @param key
     *            the cache key for the data
     * @param generator
     *            a {@link Supplier} to generate the data if not already present
     * @return the relevant data
     * @throws Exception
     *             if there is a problem accessing the data
     */
    @SuppressWarnings({ "unchecked", "resource", "null" })
    public <T> T getData(@NonNull String dbKey, @NonNull String userName, @NonNull String key, @NonNull Supplier<T> generator) throws Exception {
    	// Without a key there is no database to check modified dates against.
    	if(EndeavourStrings.isEmpty(dbKey)) { throw new IllegalArgumentException("dbKey cannot be empty"); }

    	// A native session is opened just for the modified-date lookups and is freed in the
    	// finally block on every path.
    	NSFSession nsfSession = new NSFSession(DominoAPI.get());

        try {
            References references = null;

            // Check for last modified at the NSF level before anything else
            DatabaseEntry databaseEntry = databaseEntries.get(dbKey);
            // A new entry has nothing to invalidate, so the date lookups are skipped the first
            // time.
            if (databaseEntry != null) {
                // Check for any of the modification dates
                for (String db : EndeavourStrings.split(dbKey, ';')) {
                    if (!(db == null || db.isEmpty())) {
                    	String dbPath;
                    	// "Local" means the current application database, not a DbKey name.
                    	if("Local".equals(db)) {
                    		Database database = EndeavourUtil.getDatabaseNonnull();
                    		dbPath = database.getApiPath();
                    	} else {
                    		// Loaded only once, and only when a non-local key is present. The
                    		// result is never read; the call may be needed to set up the DbKey
                    		// path lookup.
                    		if(references == null) {
                    			references = References.getReferences();
                    		}
                    		dbPath = DbKey.valueForKey(db).getDatabasePath();
                    	}
                    	if(dbPath == null) { throw EndeavourUtil.errorUnexpectedEmpty(this, "dbPath"); } //$NON-NLS-1$
                        
                    	Date lastModified;
                        // Absolute paths are opened directly; relative paths try the cheaper
                        // last-modified lookup first.
                        if(Paths.get(dbPath).isAbsolute()) {
                        	lastModified = nsfSession.getDatabase(dbPath).getLastModified().getDataModified().toDate();
                        } else {
                        	try {
                        		lastModified = nsfSession.getDatabaseLastModified(dbPath).getDataModified().toDate();
                        	} catch(DominoException e) {
                        		// Try it differently just in case
                        		try {
                        			// Retries by opening the database when the direct lookup
                        			// fails; the retry's error is the one rethrown, with the path
                        			// added.
                        			lastModified = nsfSession.getDatabase(dbPath).getLastModified().getDataModified().toDate();
                        		} catch(DominoException e2) {
                        			throw new DominoException(e2, "Exception when trying to open database path \"{0}\"", dbPath);
                        		}
                        	}
                        }
                        
                        long entryLastUpdated = databaseEntry.getLastUpdated();
                        // Any one database in the list being newer clears the whole entry, so the
                        // remaining keys need no check.
                        if (entryLastUpdated > 0 && lastModified.getTime() > entryLastUpdated) {
                            // Something is newer - clear and move on
                            databaseEntry.clear();
                            break;
                        }
                    }
                }
            } else {
                // Concurrent first calls share whichever entry is stored first.
                databaseEntry = databaseEntries.computeIfAbsent(dbKey, k -> new DatabaseEntry());
            }
            // Always reached, after a clear as well, so stale entries are rebuilt by the generator
            // on demand.
            return databaseEntry.computeIfAbsent(userName, key, generator);
        } finally {
			nsfSession.free();
		}
    }

    /**
     * The same as getData, except that entries are keyed by database path and the databases are
     * opened through the caller's session.
     */
    public <T> T getDataByPath(@NonNull String dbPath, @NonNull String userName, @NonNull String key, @NonNull Session session, @NonNull Supplier<T> generator) throws Exception {
        Database database = null;
        // Check for last modified at the NSF level before anything else
        DatabaseEntry databaseEntry = databaseEntries.get(dbPath);
        if (databaseEntry != null) {
            // Check for any of the modification dates
            for (String path : EndeavourStrings.split(dbPath, ';')) {
                if (path == null || path.isEmpty()) {
                    continue;
                }

                database = EndeavourUtil.getDatabaseNonnull(session, path);
                Date lastModified = database.getLastModifiedDate();
                long entryLastUpdated = databaseEntry.getLastUpdated();
                // Compared with the entry's last access time, not its build time, as in getData.
                if (entryLastUpdated > 0 && lastModified.getTime() > entryLastUpdated) {
                    // Something is newer - clear and move on
                    databaseEntry.clear();
                    break;
                }
            }
        } else {
            databaseEntry = databaseEntries.computeIfAbsent(dbPath, k -> new DatabaseEntry());
        }
        // Entries are stored under the path string, so clearCache must be passed that same path to
        // remove them.
        return databaseEntry.computeIfAbsent(userName, key, generator);
    }
    
    /**
     * Clears each database cache for the given key.
     * 
     * @param dbKey the database key
     */
    public void clearCache(String dbKey) {
        // The key must match exactly, including the same semicolon-joined list, to remove a
        // multi-database entry.
        databaseEntries.remove(dbKey);
    }

    /**
     * Clears each database cache for the given key.
     * 
     * @param dbKey
     *            the {@link DbKey} for the data
     */
    public void clearCache(@Nullable DbKey dbKey) {
        if (dbKey != null) {
            // Removes only the entry stored for this single key; combined keys that include it
            // stay cached.
            databaseEntries.remove(dbKey.getKey());
        }
    }
}
