/*
 * Supplies the OSGi-side runtime behaviour shared by subclasses: a native Domino session cached
 * per thread, CDI lookups of named variables and typed beans, and class scanning by bundle.
 * locateSession creates at most one native lotus session per thread under a fixed key, then wraps
 * that cached session again on each call. The CDI lookups run inside doPrivileged and fall back
 * when no container is available. isCurrent and getWeight have no defaults in RuntimeEnvironment
 * and are left to subclasses.
 */
package net.pribeno.endeavour60.runtime;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.NamedLiteral;
import jakarta.enterprise.inject.spi.CDI;

import java.lang.annotation.Annotation;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Optional;
import java.util.stream.Stream;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

import net.pribeno.endeavour60.plugin.Activator;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.OSGiUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public abstract class AbstractOSGiEnvironment implements RuntimeEnvironment {

	public AbstractOSGiEnvironment() {
	}

	@Override
	public Session locateSession(final Factory.SessionType sessionType) {
		try {
			final String sessionKey = "native";
			// The thread-local map is keyed by the constant "native", so repeated calls on one
			// thread reuse one lotus session and only the first call pays for
			// NotesFactory.createSession.
			if (!EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().containsKey(sessionKey)) {
				lotus.domino.Session lotusSession = NotesFactory.createSession();
				if (lotusSession == null) {
					throw new IllegalStateException("NotesFactory.createSession returned null session");
				} else {
					EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().put(sessionKey, lotusSession);
				}
			}
			final lotus.domino.Session lotusSession = EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().get(sessionKey);
			// Each call builds a new wrapper around the same cached session, so the wrapper is
			// flagged no-recycle in the factory because the lotus session outlives it.
			Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession,
					Session.SCHEMA, null);
			EndeavourDominoUtil.getWrapperFactory().setNoRecycle(session, true);

			session.setConvertMime(false);

			return session;
		} catch (final NotesException ne) {
			// NotesException is checked, so it is rethrown unchecked to keep the interface
			// signature.
			throw new IllegalStateException("Unable to retrieve native session", ne);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> @Nullable T resolveVariable(final String varName) {
		// Looks up a bean by its @Named qualifier; returns null when the name is unresolvable or
		// ambiguous, or when CDI.current fails with IllegalStateException or NullPointerException;
		// the cast to T is unchecked.
		return AccessController.doPrivileged((PrivilegedAction<T>) () -> {
			try {
				final Instance<Object> instance = CDI.current()
						.select(new Annotation[] { NamedLiteral.of(varName) });
				return instance.isResolvable() ? (T) instance.get() : null;
			} catch (final IllegalStateException | NullPointerException e) {
				// Not initialized
				return null;
			}
		});
	}

	@Override
	public <T> @NonNull Optional<T> resolveBean(final Class<T> clazz) {
		return AccessController.doPrivileged((PrivilegedAction<Optional<T>>) () -> {
			try {
				// With no qualifiers, an unresolvable bean gives an empty Optional, but a failing
				// CDI container gives a freshly instantiated object instead, so the two cases
				// differ.
				final Instance<T> instance = CDI.current().select(clazz, new Annotation[] {});
				return Optional.ofNullable(instance.isResolvable() ? instance.get() : null);
			} catch (IllegalStateException | NullPointerException e) {
				// Not initialized
				return Optional.of(EndeavourUtil.instantiateObject(clazz));
			}
		});
	}

	@Override
	public Stream<Class<?>> streamClasses(final Class<?> contextClass, final String basePackage) {
		// A null contextClass scans this plugin's own bundle; otherwise the bundle that loaded
		// contextClass is used, and FrameworkUtil.getBundle returns null for classes outside any
		// bundle, which assertNotEmpty rejects.
		final Bundle core = Activator.getDefault().getBundle();
		final Bundle bundle;
		if (contextClass == null) {
			bundle = core;
		} else {
			bundle = EndeavourUtil.assertNotEmpty(FrameworkUtil.getBundle(contextClass), this,
					"bundle for " + contextClass);
		}

		return OSGiUtil.streamClasses(bundle, basePackage);
	}

}
