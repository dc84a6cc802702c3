/*
 * Runtime environment that counts as current whenever the plugin Activator has an instance.
 * Sessions, the current database, scopes and bean lookups all go through the current request,
 * taken from the servletRequests ThreadLocal if set and otherwise read by reflection from the
 * thread's NotesContext. Sessions and beans are cached in the request scope, and the underlying
 * lotus sessions in THREAD_SPAWNED_SESSIONS, which DominoGraphQLServlet flushes after each
 * request.
 */
package net.pribeno.endeavour60.services.resteasy.runtime;

import com.ibm.domino.osgi.core.context.ContextInfo;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import lotus.domino.Base;
import lotus.domino.NotesException;

import net.pribeno.endeavour60.EndeavourApplication;
import net.pribeno.endeavour60.plugin.Activator;
import net.pribeno.endeavour60.runtime.AbstractOSGiEnvironment;
import net.pribeno.endeavour60.services.scope.RequestMap;
import net.pribeno.endeavour60.services.scope.SessionMap;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.SudoUtils;
import net.pribeno.endeavour60.util.concurrent.EndeavourExecutorService;
import net.pribeno.endeavour60.util.concurrent.EndeavourScheduledExecutorService;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.AutoMime;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;
import org.garvovo.domino.utils.Factory.SessionType;
import org.garvovo.domino.utils.Factory.ThreadConfig;
import org.garvovo.xsp.jakartaee.servlet.ServletUtil;

public class OSGiServletEnvironment extends AbstractOSGiEnvironment {
	public static final ThreadLocal<HttpServletRequest> servletRequests = new ThreadLocal<>();
	public static final String ENDEAVOUR_ROOT_DATABASE_VAR = "ENDEAVOUR_ROOT_DATABASE";
	
	@Override
	public boolean isCurrent() {
		return Activator.instance != null;
	}

	@Override
	public int getWeight() {
		return 50;
	}

	@Override
	public Session locateSession(final SessionType sessionType) {
		// Starting and initialising lazily lets any thread locate a session, even one no servlet
		// prepared; this config enables no session fixes.
		if(!Factory.isStarted()) {
			Factory.startup();
		}
		if(!Factory.isInitialized()) {
			Factory.initThread(new ThreadConfig(new Session.Fixes[] {}, AutoMime.WRAP_32K, true));
		}
		// Signer, full-access signer and native types share one server-name session, and every
		// other type gets the user session; each is cached in the request scope under a key built
		// from this class name.
		switch(sessionType) {
		case SIGNER:
		case SIGNER_FULL_ACCESS:
		case NATIVE: {
			final String skey = getClass().getName() + "_native"; //$NON-NLS-1$
			return (Session)getRequestScope().computeIfAbsent(skey, k -> {
				String sessionKey = EndeavourApplication.INSTANCE.getServerName();
				lotus.domino.Session lotusSession = EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get()
					.computeIfAbsent(sessionKey, key -> {
						lotus.domino.Session s = SudoUtils.getSessionAs(key, EndeavourDominoUtil.THREAD_SPAWNED_HANDLES.get());
						if(s == null) {
							throw new IllegalStateException("SudoUtils returned null session");
						}
						return s;
					});
				Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession, Session.SCHEMA, null);
				session.setConvertMime(false);
				return session;
			});
		}
		default:
			final String skey = getClass().getName() + "_user"; //$NON-NLS-1$
			return (Session)getRequestScope().computeIfAbsent(skey, k -> {
				// A fixed key rather than a user name, so one user session is kept per thread
				// until flushed.
				String sessionKey = "contextInfo";
				lotus.domino.Session lotusSession = EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get()
					.computeIfAbsent(sessionKey, key -> {
						lotus.domino.Session s = ContextInfo.getUserSession();
						if(s == null) {
							// With no user context this falls back to a session for the server
							// name, as the native branch does.
							s = SudoUtils.getSessionAs(EndeavourApplication.INSTANCE.getServerName(), EndeavourDominoUtil.THREAD_SPAWNED_HANDLES.get());
						}
						return s;
					});
				Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession, Session.SCHEMA, null);
				session.setConvertMime(false);
				return session;
			});
		}
	}

	@Override
	public Optional<@NonNull Database> getDatabase() {
		Session session = EndeavourUtil.getSession(SessionType.CURRENT);
		
		// First try the fast way
		Object userDatabase;
		try {
			// This exception ends the search at once, skipping every later path.
			userDatabase = ContextInfo.getUserDatabase();
		} catch(UnsupportedOperationException e) {
			return Optional.empty();
		}
		// Also try the "slower" way
		if(userDatabase == null) {
			try {
				// Outside an NSF context this throws IllegalStateException; the database is then
				// opened on the session's server from the path in the ENDEAVOUR_ROOT_DATABASE
				// system variable, read through the signer session.
				userDatabase = NotesContext.getCurrent().getCurrentDatabase();
			} catch(IllegalStateException ise) {
				Session sessionAsSigner = EndeavourUtil.getSessionAsSigner();
				String rootDatabase = sessionAsSigner.getEnvironmentString(ENDEAVOUR_ROOT_DATABASE_VAR, true);
				userDatabase = session.getDatabase(session.getServerName(), rootDatabase);
			}
		}
		// One last option: try to interrogate the session for a current database
		if(userDatabase == null) {
			try {
				lotus.domino.Session userSession = ContextInfo.getUserSession();
				if(userSession == null) {
					return Optional.empty();
				}
				String userName = userSession.getEffectiveUserName();
				
				// An existing entry for the effective user name is never replaced.
				if(!EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().containsKey(userName)) {
					EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().put(userName, userSession);
				}
				userDatabase = userSession.getCurrentDatabase();
			} catch(NotesException e) {
				// Move on
			}
			
		}
		
		if(userDatabase != null) {
			Database database = EndeavourDominoUtil.getWrapperFactory().fromLotus((Base)userDatabase, Database.SCHEMA, session);
			EndeavourDominoUtil.getWrapperFactory().setNoRecycle(database, true);
			return Optional.ofNullable(database);
		} else {
			return Optional.empty();
		}
	}

	@Override
	public @NonNull Map<@Nullable String, @Nullable Object> getRequestScope() {
		// With no current request this returns a new empty HashMap on each call, so nothing put
		// into it is kept and callers get no caching.
		return EndeavourUtil.getCurrentHttpServletRequest()
			.map(req -> (Map<String, Object>) new RequestMap(req))
			.orElseGet(HashMap::new);
	}

	@Override
	public @NonNull Map<@Nullable String, @Nullable Object> getSessionScope() {
		return EndeavourUtil.getCurrentHttpServletRequest()
			.map(req -> (Map<String, Object>)new SessionMap(req))
			.orElseGet(HashMap::new);
	}

	@Override
	public Optional<@NonNull HttpServletRequest> getCurrentHttpServletRequest() {
		// Try the ThreadLocal first
		HttpServletRequest req = servletRequests.get();
		if(req != null) {
			return Optional.of(req);
		}
		
		
		// Otherwise, use the deep internal context
		NotesContext notesContext = NotesContext.getCurrentUnchecked();
		if(notesContext == null) {
			return Optional.empty();
		}
		try {
			// NotesContext keeps its javax request in a private httpRequest field, read here by
			// reflection and converted with no servlet context; any failure becomes a
			// RuntimeException.
			return AccessController.doPrivileged((PrivilegedExceptionAction<Optional<HttpServletRequest>>) () -> {
				Class<?> clazz = notesContext.getClass();
				Field httpRequestField = clazz.getDeclaredField("httpRequest");
				httpRequestField.setAccessible(true);
				javax.servlet.http.HttpServletRequest contextReq = (javax.servlet.http.HttpServletRequest)httpRequestField.get(notesContext);
				return Optional.ofNullable(ServletUtil.oldToNew(null, contextReq));
			});
		} catch(Exception t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public boolean isFullApplication() {
		return true;
	}

	@Override
	public String getServletContextPath() {
		// For example, a file path of apps\crm.nsf gives /apps/crm.nsf, and no database gives /.
		return getDatabase()
			.map(database -> "/" + database.getFilePath().replace('\\', '/'))
			.orElse("/");
	}
	
	@Override
	public String getExpectedWebJarsRoot() {
		return super.getExpectedWebJarsRoot();
	}
	
	@Override
	public String getGlobalResourcePathPrefix() {
		return super.getGlobalResourcePathPrefix();
	}

	@Override
	public ExecutorService getExecutorService() {
		// With a user session each call returns a new EndeavourExecutorService over the shared
		// executor; without one the shared executor itself is returned, and the scheduler method
		// below follows the same rule.
		if(ContextInfo.getUserSession() == null) {
			return EndeavourThreadFactory.EXECUTOR;
		} else {
			return new EndeavourExecutorService(EndeavourThreadFactory.EXECUTOR);
		}
	}

	@Override
	public ScheduledExecutorService getScheduledExecutorService() {
		if(ContextInfo.getUserSession() == null) {
			return EndeavourThreadFactory.SCHEDULER;
		} else {
			return new EndeavourScheduledExecutorService(EndeavourThreadFactory.SCHEDULER);
		}
	}
	
	
	/* (non-Javadoc)
	 * This is overridden to cache resolved beans per request.
	 */
	private static final String RESOLVE_BEAN_KEY = OSGiServletEnvironment.class.getName() + "_resolveBean"; //$NON-NLS-1$
	@Override
	public <T> @NonNull Optional<T> resolveBean(final Class<T> clazz) {
		// Per-request map from class to result; empty Optionals are stored too, so a failed lookup
		// is not repeated within a request.
		Map<Class<T>, Optional<T>> beanCache = (Map<Class<T>, Optional<T>>)getRequestScope().computeIfAbsent(RESOLVE_BEAN_KEY, key -> new HashMap<>());
		// A bean being resolved may resolve others in turn, so the cache is read and written apart rather than
		// through computeIfAbsent, whose map must not change while it computes.
		Optional<T> cached = beanCache.get(clazz);
		if(cached == null) {
			cached = resolveBeanUncached(clazz);
			beanCache.put(clazz, cached);
		}
		return (@NonNull Optional<T>)cached;
	}

	private <T> Optional<T> resolveBeanUncached(final Class<T> c) {
		// A @Named class is first tried by name, a blank name becoming the simple class name with
		// a lower-case first letter, e.g. UserBean gives userBean; if the class is not named or
		// the variable is null, the superclass lookup decides.
		Named named = c.getAnnotation(Named.class);
		if(named != null) {
			String name = named.value();
			if(EndeavourStrings.isEmpty(name)) {
				name = Character.toLowerCase(c.getSimpleName().charAt(0)) + c.getSimpleName().substring(1);
			}
			T result = (T)resolveVariable(name);
			if(result != null) {
				return Optional.of(result);
			}
		}
		return super.resolveBean(c);
	}
}
