/*
 * Adapts a javax servlet container to a jakarta GraphQLServlet delegate, forwarding init and
 * destroy and converting each request and response to jakarta types. Around each request, service
 * prepares per-thread state: it initialises the thread's Factory if needed, registers a session
 * factory, publishes the converted request in OSGiServletEnvironment.servletRequests, swaps the
 * context class loader and sets the thread locale. The finally block then clears the request,
 * flushes sessions spawned on the thread, restores the class loader and terminates the Factory, so
 * nothing carries over to the next request on a pooled thread.
 */
package net.pribeno.endeavour60.graphql.domino;

import java.io.IOException;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.pribeno.endeavour60.graphql.servlet.GraphQLServlet;
import net.pribeno.endeavour60.services.resteasy.runtime.OSGiServletEnvironment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.AutoMime;
import org.garvovo.domino.ext.Session;
import org.garvovo.domino.session.ISessionFactory;
import org.garvovo.domino.utils.Factory;
import org.garvovo.domino.utils.Factory.SessionType;
import org.garvovo.domino.utils.Factory.ThreadConfig;
import org.garvovo.xsp.jakartaee.servlet.ServletUtil;

/**
 * This class is a thin wrapper around {@link GraphQLServlet}
 * so that each request will have its own instance of Factory and thereby its own session
 */
public class DominoGraphQLServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private final GraphQLServlet delegate = new GraphQLServlet();
	/**
	 * Set only in init(ServletConfig); every request conversion in service needs it.
	 */
	private ServletContext context;

	@Override
	public void init() throws ServletException {
		super.init();
		try {
			this.delegate.init();
		} catch (jakarta.servlet.ServletException e) {
			throw new ServletException(e);
		}
	}
	
	@Override
	public void init(final ServletConfig config) throws javax.servlet.ServletException {
		super.init(config);
		try {
			this.delegate.init(ServletUtil.oldToNew(config));
		} catch (jakarta.servlet.ServletException e) {
			throw new ServletException(e);
		}
		this.context = config.getServletContext();
	}
	
	@Override
	public void service(final HttpServletRequest request, final HttpServletResponse response) throws javax.servlet.ServletException, IOException {
		// Initialises only a thread with no Factory yet, using getDataServiceConfig, which
		// subclasses may override.
		if(!Factory.isInitialized()) {
			Factory.initThread(getDataServiceConfig());
		}
		// Try to encourage the per-thread Session to be this one. There's a fair chance it'll stick.
		Factory.setSessionFactory((ISessionFactory & Serializable)EndeavourUtil::getSession, SessionType.CURRENT);
		
		final jakarta.servlet.http.HttpServletRequest newReq = ServletUtil.oldToNew(this.context, request);
		// Published before the delegate runs so
		// OSGiServletEnvironment.getCurrentHttpServletRequest finds the request here without
		// reflection.
		OSGiServletEnvironment.servletRequests.set(newReq);
		// Saved so the finally block can restore the caller's class loader.
		final ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try {
			AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
				// Set the CL to the bundle's own in order to allow proper detection of bundled deps
				Thread.currentThread().setContextClassLoader(GraphQLServlet.class.getClassLoader());
				return null;
			});
			EndeavourUtil.setThreadLocale(request.getLocale());
			
			jakarta.servlet.http.HttpServletResponse newResp = new GzipHttpServletResponseWrapper(newReq, ServletUtil.oldToNew(response));
			this.delegate.service(newReq, newResp);
		} catch (jakarta.servlet.ServletException e) {
			throw new javax.servlet.ServletException(e);
		} finally {
			// Container threads are reused, so a request left in the ThreadLocal would be returned
			// to a later caller on this thread.
			OSGiServletEnvironment.servletRequests.set(null);
			EndeavourDominoUtil.flushThreadSpawnedSessions();
			AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
				Thread.currentThread().setContextClassLoader(cl);
				return null;
			});
			Factory.termThread();
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.delegate.destroy();
	}
	
	/**
	 * Override to use a different {@link ThreadConfig}
	 */
	protected ThreadConfig getDataServiceConfig() {
		// Enables every Session.Fixes value, with AutoMime.WRAP_32K and a final true flag passed
		// straight to ThreadConfig.
		return new ThreadConfig(Session.Fixes.values(), AutoMime.WRAP_32K, true);
	}
}
