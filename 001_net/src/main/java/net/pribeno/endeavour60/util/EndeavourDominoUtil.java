/*
 * Holds per-thread Domino state: sessions and native memory handles recorded for later release,
 * plus an optional session and database that override the defaults for the current thread.
 * flushThreadSpawnedSessions releases only what the calling thread recorded. A cached wrapper
 * factory turns wrapped documents back into lotus.domino objects so that hasItem can query them.
 */
package net.pribeno.endeavour60.util;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lotus.domino.NotesException;
import lotus.domino.Session;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.WrapperFactory;
import org.garvovo.domino.session.ISessionFactory;
import org.garvovo.domino.utils.Factory;

public enum EndeavourDominoUtil {
	;

	/**
	 * Each thread sees its own map and set, so a flush on one thread never touches another
	 * thread's entries.
	 */
	public static final ThreadLocal<Map<String, Session>> THREAD_SPAWNED_SESSIONS = ThreadLocal.withInitial(HashMap::new);
	public static final ThreadLocal<Set<Long>> THREAD_SPAWNED_HANDLES = ThreadLocal.withInitial(HashSet::new);

	public static final ThreadLocal<org.garvovo.domino.Session> THREAD_OVERRIDE_SESSION = new ThreadLocal<>();
	public static final ThreadLocal<Database> THREAD_OVERRIDE_DATABASE = new ThreadLocal<>();

	private static WrapperFactory odaWrapperFactory;

	/**
	 * Recycles the sessions and frees the memory handles recorded for the current thread.
	 */

	@SuppressWarnings({ "restriction", "deprecation", "unused" })
	public static synchronized void flushThreadSpawnedSessions() {
		// Failures are swallowed so that every session and handle is tried and both collections
		// end up cleared.
		for (Session session : THREAD_SPAWNED_SESSIONS.get().values()) {
			if (session != null) {
				try {
					session.recycle();
				} catch (final Exception e) {
					// Ignore failures during cleanup
				}
			}
		}
		THREAD_SPAWNED_SESSIONS.get().clear();

		for (long handle : THREAD_SPAWNED_HANDLES.get()) {
			try {
				// The handle is unlocked before its memory is freed.
				Os.OSUnlock(handle);
				Os.OSMemFree(handle);
			} catch (NException e1) {
				// Ignore failures during cleanup
			}
		}
		THREAD_SPAWNED_HANDLES.get().clear();
	}

	public static void setThreadOverrideSession(org.garvovo.domino.@Nullable Session session) {
		if (session != null) {
			EndeavourUtil.applyFixes(session);
		}
		THREAD_OVERRIDE_SESSION.set(session);
		// The intersection cast makes the lambda Serializable; the factory returns the captured
		// session, null included, for the CURRENT session type.
		Factory.setSessionFactory((ISessionFactory & Serializable) () -> {
			return session;
		}, Factory.SessionType.CURRENT);
	}

	public static void setThreadOverrideDatabase(@Nullable Database database) {
		THREAD_OVERRIDE_DATABASE.set(database);
	}

	/**
	 * Created once on first use; the method is synchronized, so concurrent callers share one
	 * instance.
	 */
	public synchronized static WrapperFactory getWrapperFactory() {
		if (odaWrapperFactory == null) {
			odaWrapperFactory = Factory.getWrapperFactory();
		}
		return odaWrapperFactory;
	}

	public static boolean hasItem(Document doc, String itemName) {
		try {
			lotus.domino.Document lotusDoc = (lotus.domino.Document) getWrapperFactory().toLotus(doc);
			return lotusDoc.hasItem(itemName);
		} catch (NotesException e) {
			// NotesException is rethrown unchecked, so callers see a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
