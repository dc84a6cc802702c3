// Stand-in for org.garvovo.domino.utils.Factory (HCL Domino is not rebuilt): the per-thread set-up and the session
// factories by type. A factory set with setSessionFactory holds for the calling thread; a type without one (or whose
// factory gives null) gets a session of the server itself, one per thread.
package org.garvovo.domino.utils;

import java.util.EnumMap;
import java.util.Map;

import org.garvovo.domino.AutoMime;
import org.garvovo.domino.Session;
import org.garvovo.domino.ext.Session.Fixes;
import org.garvovo.domino.impl.SessionImpl;
import org.garvovo.domino.session.ISessionFactory;

public enum Factory {
	;

	public enum SessionType { CURRENT, SIGNER, SIGNER_FULL_ACCESS, FULL_ACCESS, NATIVE, TRUSTED }

	public static class ThreadConfig {
		public final Fixes[] fixes;
		public final AutoMime autoMime;
		public final boolean bubbleExceptions;

		public ThreadConfig(Fixes[] fixes, AutoMime autoMime, boolean bubbleExceptions) {
			this.fixes = fixes;
			this.autoMime = autoMime;
			this.bubbleExceptions = bubbleExceptions;
		}
	}

	private static volatile boolean started;
	private static final ThreadLocal<ThreadConfig> CONFIG = new ThreadLocal<>();
	private static final ThreadLocal<Map<SessionType, ISessionFactory>> FACTORIES = ThreadLocal.withInitial(() -> new EnumMap<>(SessionType.class));
	private static final ThreadLocal<Session> SERVER = new ThreadLocal<>();
	private static final org.garvovo.domino.WrapperFactory WRAPPER = new org.garvovo.domino.impl.WrapperFactory();

	public static void startup() {
		started = true;
	}

	public static void shutdown() {
		started = false;
	}

	public static boolean isStarted() {
		return started;
	}

	public static void initThread(ThreadConfig config) {
		CONFIG.set(config);
	}

	public static void termThread() {
		CONFIG.remove();
		FACTORIES.remove();
		SERVER.remove();
	}

	public static boolean isInitialized() {
		return CONFIG.get() != null;
	}

	public static void setSessionFactory(ISessionFactory factory, SessionType type) {
		FACTORIES.get().put(type, factory);
	}

	public static Session getSession() {
		return getSession(SessionType.CURRENT);
	}

	public static Session getSession(SessionType type) {
		ISessionFactory f = FACTORIES.get().get(type);
		Session s = f == null ? null : f.createSession();
		if (s != null) return s;
		if (SERVER.get() == null) {
			Session server = new SessionImpl(null);
			ThreadConfig c = CONFIG.get();
			if (c != null) for (Fixes fix : c.fixes) server.setFixEnable(fix, true);
			SERVER.set(server);
		}
		return SERVER.get();
	}

	public static org.garvovo.domino.WrapperFactory getWrapperFactory() {
		return WRAPPER;
	}
}
