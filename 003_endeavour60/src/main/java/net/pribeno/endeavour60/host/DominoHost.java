package net.pribeno.endeavour60.host;

import com.ibm.domino.osgi.core.context.ContextInfo;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.application.ApplicationEx;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.Filter;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.ws.rs.core.Application;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.AbstractMap;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

import net.pribeno.endeavour60.graphql.domino.DominoGraphQLServlet;
import net.pribeno.endeavour60.graphql.domino.GraphiQLPageServlet;
import net.pribeno.endeavour60.plugin.Activator;
import net.pribeno.endeavour60.reportingservices.ReportingApplication;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.jaxrs.ServicesApplication;
import net.pribeno.endeavour60.services.resteasy.ServicesCDIInjectorFactory;
import net.pribeno.endeavour60.services.resteasy.runtime.OSGiServletEnvironment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;
import net.pribeno.endeavour60.xsp.jsf.ScheduledTaskListener;

import org.eclipse.jetty.ee10.servlet.FilterHolder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.Callback;
import org.garvovo.domino.Document;
import org.osgi.framework.BundleActivator;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;
import org.jboss.resteasy.plugins.server.servlet.HttpServlet30Dispatcher;
import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.environment.servlet.Container;
import org.jboss.weld.environment.servlet.ContainerContext;
import org.jboss.weld.environment.servlet.Listener;
import org.jboss.weld.resources.spi.ResourceLoader;

import standin.osgi.HostBundles;

/**
 * Starts the program as its Domino host does, and no more: the host's OSGi runtime starts the bundles' activators
 * (core, XPages, web UI), the XPages runtime creates the application (whose listener schedules the tasks), and the HTTP task
 * signs the user in and serves the two JAX-RS applications and the GraphQL servlets; the threads of the program's
 * executors get CDI request and session contexts. The sign-in is a plain
 * stand-in for the host's: HTTP Basic credentials checked against the person's HTTPPassword in names.nsf, else
 * Anonymous. Settings (system properties): {@code endeavour.port} (default 8080), {@code domino.data} (the Domino
 * stand-in's data folder, default {@code data}) and {@code domino.ini.ENDEAVOUR_ROOT_DATABASE} (the application's
 * database, default {@code endeavour/Endeavour.nsf}).
 */
public class DominoHost {
	public static final String ROOT_DATABASE = "domino.ini.ENDEAVOUR_ROOT_DATABASE";
	/**
	 * Example: /endeavour/Endeavour.nsf/endeavourservices60/attachment/x matches, and group 1 is
	 * /endeavourservices60/attachment/x. The lazy .+? stops at the first .nsf.
	 */
	private static final Pattern DATABASE_URL = Pattern.compile("/.+?\\.nsf(/endeavour(?:services|reporting)60(?:/.*)?)", Pattern.CASE_INSENSITIVE);

	public static void main(final String[] args) throws Exception {
		// Sets the property to its own value or the default, so later readers of domino.data
		// always find one.
		System.setProperty("domino.data", System.getProperty("domino.data", "data"));
		// join blocks main until the server stops.
		start(Integer.getInteger("endeavour.port", 8080)).join();
	}

	public static Server start(final int port) throws Exception {
		// Set first, because the NotesContext below and every request's sign-in read the
		// application database from this property.
		System.setProperty(ROOT_DATABASE, System.getProperty(ROOT_DATABASE, "endeavour/Endeavour.nsf"));
		// Each activator gets the bundle context of the bundle its class belongs to.
		for(BundleActivator activator : new BundleActivator[] { new Activator(), new net.pribeno.endeavour60.xsp.Activator(),
				new net.pribeno.endeavour60.webui.Activator() }) {
			activator.start(HostBundles.contextOf(HostBundles.of(activator.getClass())));
		}
		// The one CDI container for the program: the thread initializer and both web front ends
		// take their contexts from it.
		WeldContainer cdi = new Weld().initialize();
		// the threads the program runs its background work in (its executors) get request and session contexts, as the host's
		// threads do; the session's beans are kept per user, as a thread runs the work of one user after another's
		EndeavourThreadFactory.setNewThreadInitializer(() -> {
			BoundRequestContext requestContext = cdi.select(BoundRequestContext.class).get();
			// Each executor thread gets its own request bean store.
			requestContext.associate(new HashMap<>());
			requestContext.activate();
			// Kept per thread and keyed by user name, so a session bean created for one user's
			// work is not handed to the next user's work on the same thread.
			Map<String, Map<String, Object>> users = new HashMap<>();
			BoundSessionContext sessionContext = cdi.select(BoundSessionContext.class).get();
			// Only entrySet and put are overridden. AbstractMap builds get, containsKey and remove
			// on entrySet, so they also see the current user's map.
			sessionContext.associate(new AbstractMap<String, Object>() {
				private Map<String, Object> user() {
					// The user is read at every access, so the same map follows whichever user is
					// current. A name not yet seen gets an empty map.
					return users.computeIfAbsent(RuntimeEnvironment.current().getUserName(), name -> new HashMap<>());
				}

				@Override
				public Set<Entry<String, Object>> entrySet() {
					return user().entrySet();
				}

				@Override
				public Object put(final String key, final Object value) {
					return user().put(key, value);
				}
			});
			sessionContext.activate();
		});

		// The listener runs inside a NotesContext on the application database. The exit in finally
		// ends that context even if scheduling fails.
		NotesContext.enter(new NotesContext(new NSFComponentModule(System.getProperty(ROOT_DATABASE))));
		try {
			new ScheduledTaskListener().applicationCreated(new ApplicationEx(null, "endeavour") {});
		} finally {
			NotesContext.exit();
		}

		// The GraphQL servlets use the javax servlet API, so they get a Jetty ee8 context; the
		// JAX-RS applications below get ee10 (jakarta) contexts.
		org.eclipse.jetty.ee8.servlet.ServletContextHandler graphql = new org.eclipse.jetty.ee8.servlet.ServletContextHandler(
				org.eclipse.jetty.ee8.servlet.ServletContextHandler.SESSIONS);
		graphql.setContextPath("/");
		graphql.addFilter(new org.eclipse.jetty.ee8.servlet.FilterHolder((javax.servlet.Filter)(request, response, chain) -> {
			javax.servlet.http.HttpServletRequest http = (javax.servlet.http.HttpServletRequest)request;
			String user = enter(http.getHeader("Authorization"));
			// the request's and the HTTP session's CDI contexts, as the host's Jakarta EE bridge gives its servlets
			Map<String, Object> requestBeans = new HashMap<>();
			@SuppressWarnings("unchecked")
			Map<String, Object> sessionBeans = (Map<String, Object>)http.getSession(true).getAttribute("cdi.session");
			if(sessionBeans == null) {
				// A ConcurrentHashMap, as requests of one HTTP session can run at the same time.
				http.getSession().setAttribute("cdi.session", sessionBeans = new ConcurrentHashMap<>());
			}
			BoundRequestContext requestContext = cdi.select(BoundRequestContext.class).get();
			BoundSessionContext sessionContext = cdi.select(BoundSessionContext.class).get();
			requestContext.associate(requestBeans);
			requestContext.activate();
			sessionContext.associate(sessionBeans);
			sessionContext.activate();
			try {
				chain.doFilter(new javax.servlet.http.HttpServletRequestWrapper(http) {
					@Override
					public Principal getUserPrincipal() {
						// The principal's name is the signed-in user, or Anonymous.
						return () -> user;
					}
				}, response);
			} finally {
				// The request context is invalidated before it is deactivated, so its beans are
				// destroyed. The session context is only deactivated, so its beans stay in the
				// HTTP session for later requests.
				requestContext.invalidate();
				requestContext.deactivate();
				requestContext.dissociate(requestBeans);
				sessionContext.deactivate();
				sessionContext.dissociate(sessionBeans);
				leave();
			}
		}), "/*", EnumSet.of(javax.servlet.DispatcherType.REQUEST));
		graphql.addServlet(DominoGraphQLServlet.class, "/graphql");
		graphql.addServlet(GraphiQLPageServlet.class, "/graphiql");

		Server server = new Server();
		// the host takes the program's encoded database paths (endeavour%2FProjectDB.nsf) in its URLs
		HttpConfiguration config = new HttpConfiguration();
		// LEGACY lets ambiguous URIs, such as an encoded %2F inside a segment, through; stricter
		// compliance modes reject them.
		config.setUriCompliance(UriCompliance.LEGACY);
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		// Listens on localhost only, so other machines cannot reach the server.
		connector.setHost("localhost");
		connector.setPort(port);
		server.addConnector(connector);
		// the host serves the applications under a database's path too, as the links the program hands out have them
		// (/endeavour/Endeavour.nsf/endeavourservices60/attachment/...)
		server.setHandler(new Handler.Wrapper(new ContextHandlerCollection(jaxrs("/endeavourservices60", ServicesApplication.class, cdi),
				jaxrs("/endeavourreporting60", ReportingApplication.class, cdi), graphql.getCoreContextHandler())) {
			@Override
			public boolean handle(final Request request, final Response response, final Callback callback) throws Exception {
				// Only a path leading through a database into one of the two JAX-RS prefixes is
				// rewritten. Everything else passes through unchanged, /graphql included. Example:
				// /endeavour/Endeavour.nsf/endeavourreporting60/run becomes
				// /endeavourreporting60/run.
				Matcher url = DATABASE_URL.matcher(request.getHttpURI().getPath());
				if(!url.matches()) {
					return super.handle(request, response, callback);
				}
				// Only the path is replaced; the query and the rest of the URI are kept.
				HttpURI uri = HttpURI.build(request.getHttpURI()).path(url.group(1));
				return super.handle(new Request.Wrapper(request) {
					@Override
					public HttpURI getHttpURI() {
						return uri;
					}
				}, response, callback);
			}
		});
		server.start();
		return server;
	}

	private static ServletContextHandler jaxrs(final String path, final Class<? extends Application> app, final WeldContainer cdi) {
		ServletContextHandler context = new ServletContextHandler(path, ServletContextHandler.SESSIONS);
		// The servlet layer must also accept the ambiguous URIs that the connector lets through,
		// or requests carrying an encoded slash fail here.
		context.getServletHandler().setDecodeAmbiguousURIs(true);
		// Makes Weld's servlet listener use PlainServletContainer instead of detecting a
		// container.
		context.setInitParameter(Container.CONTEXT_PARAM_CONTAINER_CLASS, PlainServletContainer.class.getName());
		// The listener is bound to the one shared container, so both JAX-RS contexts use the same
		// bean manager as the rest of the program.
		context.addEventListener(Listener.using(cdi.getBeanManager()));
		context.addFilter(new FilterHolder((Filter)(request, response, chain) -> {
			HttpServletRequest http = (HttpServletRequest)request;
			String user = enter(http.getHeader("Authorization"));
			HttpServletRequest signedIn = new HttpServletRequestWrapper(http) {
				@Override
				public Principal getUserPrincipal() {
					return () -> user;
				}
			};
			// the request the runtime environment reads its request and session scopes from
			OSGiServletEnvironment.servletRequests.set(signedIn);
			try {
				chain.doFilter(signedIn, response);
			} finally {
				// Removed in finally so that a pooled thread does not carry this request into the
				// next one.
				OSGiServletEnvironment.servletRequests.remove();
				leave();
			}
		}), "/*", EnumSet.of(DispatcherType.REQUEST));
		ServletHolder servlet = context.addServlet(HttpServlet30Dispatcher.class, "/*");
		// RESTEasy reads the application class from this init parameter; each context serves one
		// application.
		servlet.setInitParameter("jakarta.ws.rs.Application", app.getName());
		// Resources are created through CDI by this injector factory.
		servlet.setInitParameter("resteasy.injector.factory", ServicesCDIInjectorFactory.class.getName());
		return context;
	}

	/**
	 * Signs the request's user in, as the host's HTTP task does, and enters the user's session and the application's
	 * database for the request's thread: the user of the Basic credentials when names.nsf holds that person with that
	 * password, else Anonymous.
	 */
	static String enter(final String authorization) {
		try {
			String user = "Anonymous";
			// The scheme is matched case-insensitively, so "basic " is accepted too. Any other
			// header, or none, signs in as Anonymous.
			if(authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
				// A split limit of 2 keeps further colons in the password: "user:a:b" gives the
				// password "a:b". A payload with no colon gives one element and stays Anonymous.
				// An invalid Base64 payload throws IllegalArgumentException, which the catch below
				// does not wrap.
				String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
				Session server = (Session)NotesFactory.createSession();
				// An exact-match lookup (true) in ($Users). An unknown name gives null and stays
				// Anonymous.
				Document person = server.getDatabase("", "names.nsf").getView("($Users)").getDocumentByKey(credentials[0], true);
				// The typed password is hashed with hashPassword and compared with the stored
				// HTTPPassword. The name signed in is the person's FullName, not the name typed.
				if(person != null && credentials.length == 2 && person.getItemValueString("HTTPPassword").equals(server.hashPassword(credentials[1]))) {
					user = person.getItemValueString("FullName");
				}
			}
			// The request's session runs as that user, Anonymous included. ContextInfo keeps it
			// and the application database current for the thread until leave.
			Session session = (Session)NotesFactory.createSession((String)null, user, (String)null);
			ContextInfo.enter(session, session.getDatabase("", System.getProperty(ROOT_DATABASE)));
			return user;
		} catch(NotesException e) {
			// NotesException is checked and the calling filters cannot throw it, so it is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** Ends the request's thread state, as the host does after each request. */
	static void leave() {
		ContextInfo.exit();
		// Called in each filter's finally after every request, so per-thread sessions do not carry
		// over to the next request on a pooled thread.
		EndeavourDominoUtil.flushThreadSpawnedSessions();
		if(Factory.isInitialized()) {
			Factory.termThread();
		}
	}

	/** Weld's request and session contexts need no container-specific decoration of the servlets. */
	public static class PlainServletContainer implements Container {
		@Override
		public boolean touch(final ResourceLoader loader, final ContainerContext context) {
			// Always true, so this container is used for any resource loader.
			return true;
		}

		@Override
		public void initialize(final ContainerContext context) {
		}

		@Override
		public void destroy(final ContainerContext context) {
		}
	}
}
