/*
 * Minimal runtime that becomes current only when the JVM runs the nsfodp compiler application, and
 * then wins over every other environment through the maximum weight. Each session request creates
 * a new native session without per-thread caching. Class scanning returns nothing, and the shared
 * thread factory executors are used.
 */
package net.pribeno.endeavour60.runtime;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Stream;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;

import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

/**
 * This is a stripped-down runtime that exists solely to support Endeavour's
 * "nsfodp" ODP compilation features.
 */
public class ODPCompilationRuntime implements RuntimeEnvironment {

	@Override
	public boolean isCurrent() {
		// The system property is read inside doPrivileged, and only an exact match of the compiler
		// application id counts.
		String prop = AccessController.doPrivileged((PrivilegedAction<String>)() -> System.getProperty("eclipse.application"));
		return "org.garvovo.nsfodp.compiler.equinox.CompilerApplication".equals(prop);
	}

	@Override
	public int getWeight() {
		// Highest possible weight, so the descending sort in KNOWN_ENVIRONMENTS checks this
		// environment first.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Session locateSession(final Factory.SessionType sessionType) {
		try {
			// Unlike the other runtimes, a new lotus session is created on every call, and the
			// wrapper is not flagged no-recycle.
			lotus.domino.Session lotusSession = NotesFactory.createSession();
			Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession, Session.SCHEMA, null);
			session.setConvertMime(false);
			return session;
		} catch (NotesException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Stream<Class<?>> streamClasses(final Class<?> contextClass, final String basePackage) {
		return Stream.empty();
	}
	
	@Override
	public ExecutorService getExecutorService() {
		return EndeavourThreadFactory.EXECUTOR;
	}
	
	@Override
	public ScheduledExecutorService getScheduledExecutorService() {
		return EndeavourThreadFactory.SCHEDULER;
	}
}
