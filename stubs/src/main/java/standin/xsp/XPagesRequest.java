// Stand-in for the XPages runtime's JSF implementation on the Domino host (not rebuilt), for one page request:
// the FacesContext (made current through FacesContextExImpl), its ExternalContext over the request's parameters
// and the request, session and application maps, the Application whose variable resolver gives the implicit
// objects (session, database, the scopes, view, param, context), scoped variables and named CDI beans, a view
// root, the HTML render kit (its renderers as registered with addRenderer), an EL context and value bindings that
// keep their expressions (no expression language is implemented here) and an HTML ResponseWriter. The request's
// user session and database are entered as the HTTP task does, the application's NSF module context as the
// XPages runtime does, and CDI's request and session contexts are active, kept in the request and session maps.
// close() ends it all.
package standin.xsp;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.el.VariableResolver;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.render.ResponseStateManager;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.NamedLiteral;
import jakarta.enterprise.inject.spi.CDI;

import com.ibm.domino.osgi.core.context.ContextInfo;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.context.ExternalContextEx;
import com.ibm.xsp.context.FacesContextExImpl;
import com.ibm.xsp.designer.context.XSPContext;

import org.garvovo.domino.utils.Factory;
import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;

/**
 * Builds one XPages page request without a server: JSF's FacesContext, ExternalContext and
 * Application over plain maps, a servlet request and response as proxies, and CDI's bound request
 * and session contexts, all entered in the constructor and left by close() on the same thread.
 * Much of JSF does less here than in the real runtime, as noted where each part differs.
 */
public class XPagesRequest implements AutoCloseable {
	private static final Map<String, Object> APPLICATION_SCOPE = new ConcurrentHashMap<>();

	private final Map<String, String> parameters;
	private final Map<String, Object> requestScope = new HashMap<>();
	private final Map<String, Object> sessionScope;
	private final String user;
	private final String contextPath;
	private final StringWriter body = new StringWriter();
	private final Map<String, Object> responseState = new HashMap<>();
	private final BoundRequestContext cdiRequest = CDI.current().select(BoundRequestContext.class, BoundLiteral.INSTANCE).get();
	private final BoundSessionContext cdiSession = CDI.current().select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
	private final FacesContextExImpl context;

	/**
	 * Enters the user's session and database and makes the request's context current, with a view of the page
	 * <code>viewId</code> (e.g. "/home.xsp"); <code>sessionScope</code> is the user's session map, kept by the caller
	 * across requests.
	 */
	public XPagesRequest(lotus.domino.Session session, lotus.domino.Database database, String viewId, Map<String, Object> sessionScope,
			Map<String, String> parameters) throws Exception {
		this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
		this.sessionScope = sessionScope;
		this.user = session.getEffectiveUserName();
		this.contextPath = "/" + database.getFilePath().replace('\\', '/');
		ContextInfo.enter(session, database);
		NotesContext.enter(new NotesContext(new NSFComponentModule(database.getFilePath())));
		cdiRequest.associate(requestScope);
		cdiRequest.activate();
		cdiSession.associate(sessionScope);
		cdiSession.activate();
		context = new FacesContextExImpl(new Context());
		UIViewRootEx root = new UIViewRootEx();
		root.setViewId(viewId);
		root.setLocale(Locale.ENGLISH);
		context.setViewRoot(root);
		context.setResponseWriter(new HtmlWriter(body));
	}

	public FacesContextExImpl getContext() {
		return context;
	}

	/** What was written to the response so far (through the ResponseWriter or the servlet response). */
	public String getBody() {
		return body.toString();
	}

	/** Whether the page's code ended the response itself (FacesContext.responseComplete). */
	public boolean isResponseComplete() {
		return context.getResponseComplete();
	}

	/** A state of the servlet response: "status", "contentType", "redirect" or a header set by name. */
	public Object getResponseState(String name) {
		return responseState.get(name);
	}

	@Override
	public void close() {
		try {
			context.release();
			cdiRequest.invalidate();
			cdiRequest.deactivate();
			cdiRequest.dissociate(requestScope);
			cdiSession.deactivate();
			cdiSession.dissociate(sessionScope);
		} finally {
			NotesContext.exit();
			ContextInfo.exit();
			if(Factory.isInitialized()) {
				Factory.termThread();
			}
		}
	}

	private Object resolve(FacesContext ctx, String name) {
		switch(name) {
		case "facesContext": return ctx;
		case "session": return ContextInfo.getUserSession();
		case "database": return ContextInfo.getUserDatabase();
		case "requestScope": return requestScope;
		case "viewScope": return ctx.getViewRoot() == null ? null : ctx.getViewRoot().getViewMap();
		case "sessionScope": return sessionScope;
		case "applicationScope": return APPLICATION_SCOPE;
		case "view": return ctx.getViewRoot();
		case "param": return parameters;
		case "context": return XSPContext.getXSPContext(ctx);
		default:
		}
		for(Map<String, Object> scope : scopes(ctx)) {
			if(scope != null && scope.containsKey(name)) {
				return scope.get(name);
			}
		}
		try {
			Instance<Object> bean = CDI.current().select(NamedLiteral.of(name));
			return bean.isResolvable() ? bean.get() : null;
		} catch(IllegalStateException e) {
			return null;
		}
	}

	private List<Map<String, Object>> scopes(FacesContext ctx) {
		List<Map<String, Object>> scopes = new ArrayList<>();
		scopes.add(requestScope);
		scopes.add(ctx.getViewRoot() == null ? null : ctx.getViewRoot().getViewMap());
		scopes.add(sessionScope);
		scopes.add(APPLICATION_SCOPE);
		return scopes;
	}

	private Object servlet(Class<?> type) {
		// Unlike a real servlet request or response, any method not listed throws
		// UnsupportedOperationException, and the query string is always null even when parameters
		// are given.
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			switch(m.getName()) {
			case "getParameter": return parameters.get(a[0]);
			case "getParameterMap": return parameters.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new String[] { e.getValue() }));
			case "getParameterNames": return Collections.enumeration(parameters.keySet());
			case "getParameterValues": return parameters.containsKey(a[0]) ? new String[] { parameters.get(a[0]) } : null;
			case "getAttribute": return requestScope.get(a[0]);
			case "setAttribute": requestScope.put((String)a[0], a[1]); return null;
			case "getRemoteUser": return user;
			case "getLocale": return Locale.ENGLISH;
			case "getScheme": return "http";
			case "isSecure": return false;
			case "getServerName": return "localhost";
			case "getServerPort": return 80;
			case "getContextPath": return contextPath;
			case "getServletPath": return context.getViewRoot().getViewId();
			case "getPathInfo": return null;
			case "getQueryString": return null;
			case "getRequestURI": return contextPath + context.getViewRoot().getViewId();
			case "getRequestURL": return new StringBuffer("http://localhost" + contextPath + context.getViewRoot().getViewId());
			case "getWriter": return new PrintWriter(body);
			case "setContentType": responseState.put("contentType", a[0]); return null;
			case "setStatus": responseState.put("status", a[0]); return null;
			case "setHeader": responseState.put((String)a[0], a[1]); return null;
			case "sendRedirect": responseState.put("redirect", a[0]); return null;
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == a[0];
			case "toString": return type.getSimpleName() + " of " + contextPath;
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	private class Context extends FacesContext {
		private final ExternalContextEx external = new ExternalContextEx(new External()) { };
		private final Application application = new ApplicationEx(null, "endeavour") {
			private final VariableResolver resolver = new VariableResolver() {
				@Override
				public Object resolveVariable(FacesContext ctx, String name) {
					return resolve(ctx, name);
				}
			};

			@Override
			public VariableResolver getVariableResolver() {
				return resolver;
			}

			/** A binding that keeps its expression; with no expression language here, it cannot be evaluated. */
			@Override
			public ValueBinding createValueBinding(String expression) {
				return new ValueBinding() {
					// Unlike JSF, which evaluates the expression, reading or writing this binding
					// always throws; only getExpressionString works.
					@Override public Object getValue(FacesContext ctx) { throw new UnsupportedOperationException("No expression language: " + expression); }
					@Override public void setValue(FacesContext ctx, Object value) { throw new UnsupportedOperationException("No expression language: " + expression); }
					@Override public boolean isReadOnly(FacesContext ctx) { return true; }
					@SuppressWarnings("rawtypes")
					@Override public Class getType(FacesContext ctx) { return Object.class; }
					@Override public String getExpressionString() { return expression; }
				};
			}

			@Override
			public ProjectStage getProjectStage() {
				return ProjectStage.Production;
			}

			@Override
			public void publishEvent(FacesContext ctx, Class<? extends javax.faces.event.SystemEvent> type, Class<?> sourceBaseType, Object source) {
				// no system event listeners are registered here
			}

			@Override
			public void publishEvent(FacesContext ctx, Class<? extends javax.faces.event.SystemEvent> type, Object source) {
				// no system event listeners are registered here
			}
		};
		private final ELContext el = new ELContext() {
			// Unlike a JSF ELContext, this one has no resolver, function mapper or variable
			// mapper: each getter gives null.
			@Override public ELResolver getELResolver() { return null; }
			@Override public FunctionMapper getFunctionMapper() { return null; }
			@Override public VariableMapper getVariableMapper() { return null; }
		};
		private final Map<String, List<FacesMessage>> messages = new LinkedHashMap<>();
		private UIViewRoot viewRoot;
		private final RenderKit renderKit = new RenderKit() {
			private final Map<String, Renderer> renderers = new HashMap<>();

			@Override public void addRenderer(String family, String type, Renderer renderer) { renderers.put(family + '/' + type, renderer); }
			@Override public Renderer getRenderer(String family, String type) { return renderers.get(family + '/' + type); }
			// No state manager here: null, where JSF's HTML render kit gives one.
			@Override public ResponseStateManager getResponseStateManager() { return null; }
			// The content types and encoding asked for are ignored: the writer is always HTML in
			// UTF-8.
			@Override public ResponseWriter createResponseWriter(Writer writer, String types, String encoding) { return new HtmlWriter(writer); }
			@Override public ResponseStream createResponseStream(java.io.OutputStream out) { throw new UnsupportedOperationException(); }
		};
		private ResponseWriter writer;
		private boolean renderResponse;
		private boolean responseComplete;

		@Override public Application getApplication() { return application; }
		@Override public ELContext getELContext() { return el; }
		@Override public ExternalContext getExternalContext() { return external; }
		@Override public UIViewRoot getViewRoot() { return viewRoot; }
		@Override public void setViewRoot(UIViewRoot root) { viewRoot = root; }
		@Override public ResponseWriter getResponseWriter() { return writer; }
		@Override public void setResponseWriter(ResponseWriter w) { writer = w; }
		@Override public RenderKit getRenderKit() { return renderKit; }
		/**
		 * No response stream: the getter gives null and the setter throws, where JSF keeps the
		 * stream that was set.
		 */
		@Override public ResponseStream getResponseStream() { return null; }
		@Override public void setResponseStream(ResponseStream stream) { throw new UnsupportedOperationException(); }
		@Override public boolean getRenderResponse() { return renderResponse; }
		@Override public boolean getResponseComplete() { return responseComplete; }
		@Override public void renderResponse() { renderResponse = true; }
		@Override public void responseComplete() { responseComplete = true; }
		/**
		 * Does nothing, unlike JSF's release, which also clears the thread's current FacesContext;
		 * close() ends the CDI and Notes contexts itself.
		 */
		@Override public void release() { }

		@Override
		public void addMessage(String clientId, FacesMessage message) {
			messages.computeIfAbsent(clientId, k -> new ArrayList<>()).add(message);
		}

		@Override
		public Iterator<String> getClientIdsWithMessages() {
			return messages.keySet().iterator();
		}

		@Override
		public Iterator<FacesMessage> getMessages() {
			return messages.values().stream().flatMap(List::stream).iterator();
		}

		@Override
		public Iterator<FacesMessage> getMessages(String clientId) {
			return messages.getOrDefault(clientId, List.of()).iterator();
		}

		@Override
		public List<FacesMessage> getMessageList() {
			return messages.values().stream().flatMap(List::stream).collect(Collectors.toList());
		}

		@Override
		public FacesMessage.Severity getMaximumSeverity() {
			return messages.values().stream().flatMap(List::stream).map(FacesMessage::getSeverity).max(Comparable::compareTo).orElse(null);
		}
	}

	private class External extends ExternalContext {
		private final Object request = servlet(HttpServletRequest.class);
		private final Object response = servlet(HttpServletResponse.class);

		@Override public Object getRequest() { return request; }
		@Override public Object getResponse() { return response; }
		@Override public Map<String, Object> getApplicationMap() { return APPLICATION_SCOPE; }
		@Override public Map<String, Object> getSessionMap() { return sessionScope; }
		@Override public Map<String, Object> getRequestMap() { return requestScope; }
		@Override public Map<String, String> getRequestParameterMap() { return parameters; }
		@Override public Iterator<String> getRequestParameterNames() { return parameters.keySet().iterator(); }
		@Override public Map<String, String[]> getRequestParameterValuesMap() { return parameters.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new String[] { e.getValue() })); }
		@Override public String getRemoteUser() { return user; }
		@Override public Principal getUserPrincipal() { return () -> user; }
		@Override public String getAuthType() { return "BASIC"; }
		@Override public Locale getRequestLocale() { return Locale.ENGLISH; }
		@Override public Iterator<Locale> getRequestLocales() { return List.of(Locale.ENGLISH).iterator(); }
		@Override public String getRequestContextPath() { return contextPath; }
		@Override public String getRequestServletPath() { return context.getViewRoot().getViewId(); }
		@Override public String getRequestPathInfo() { return null; }
		/**
		 * The request has no headers or cookies here.
		 */
		@Override public Map<String, String> getRequestHeaderMap() { return Map.of(); }
		@Override public Map<String, String[]> getRequestHeaderValuesMap() { return Map.of(); }
		@Override public Map<String, Object> getRequestCookieMap() { return Map.of(); }
		/**
		 * Unlike JSF, which returns the HttpSession, this gives the session-scope map itself, and
		 * never null even when create is false.
		 */
		@Override public Object getSession(boolean create) { return sessionScope; }
		/**
		 * No servlet context and no init parameters here.
		 */
		@Override public Object getContext() { return null; }
		@Override public String getInitParameter(String name) { return null; }
		@Override public Map<String, String> getInitParameterMap() { return Map.of(); }
		/**
		 * Always false, so a role check in page code fails for every user.
		 */
		@Override public boolean isUserInRole(String role) { return false; }
		/**
		 * URLs come back unchanged, without passing through the servlet response's URL encoding as
		 * JSF does.
		 */
		@Override public String encodeActionURL(String url) { return url; }
		@Override public String encodeResourceURL(String url) { return url; }
		@Override public String encodeNamespace(String name) { return name; }
		@Override public String encodeWebsocketURL(String url) { return url; }
		/**
		 * Resources come from the thread's context class loader with the leading slash dropped,
		 * not from the web application's root; getResourcePaths always gives an empty set.
		 */
		@Override public URL getResource(String path) { return Thread.currentThread().getContextClassLoader().getResource(path.replaceFirst("^/", "")); }
		@Override public java.io.InputStream getResourceAsStream(String path) { return Thread.currentThread().getContextClassLoader().getResourceAsStream(path.replaceFirst("^/", "")); }
		@Override public Set<String> getResourcePaths(String path) { return Set.of(); }
		@Override public void log(String message) { System.err.println(message); }
		@Override public void log(String message, Throwable t) { System.err.println(message); t.printStackTrace(); }
		@Override public void redirect(String url) { responseState.put("redirect", url); context.responseComplete(); }
		/**
		 * Dispatching is not supported and always throws.
		 */
		@Override public void dispatch(String path) { throw new UnsupportedOperationException("dispatch " + path); }
	}

	/** Writes HTML: attributes and text escaped, start tags closed when content or the end tag comes. */
	public static class HtmlWriter extends ResponseWriter {
		private final Writer out;
		private boolean inStart;

		public HtmlWriter(Writer out) {
			this.out = out;
		}

		private void closeStart() throws IOException {
			if(inStart) {
				out.write('>');
				inStart = false;
			}
		}

		private static String escape(String s, boolean attribute) {
			StringBuilder b = new StringBuilder(s.length());
			for(char c : s.toCharArray()) {
				switch(c) {
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '&': b.append("&amp;"); break;
				case '"': b.append(attribute ? "&quot;" : "\""); break;
				default: b.append(c);
				}
			}
			return b.toString();
		}

		@Override public String getContentType() { return "text/html"; }
		@Override public String getCharacterEncoding() { return "UTF-8"; }
		@Override public void flush() throws IOException { closeStart(); out.flush(); }
		@Override public void close() throws IOException { flush(); }
		@Override public void startDocument() { }
		@Override public void endDocument() throws IOException { flush(); }
		@Override public ResponseWriter cloneWithWriter(Writer writer) { return new HtmlWriter(writer); }

		@Override
		public void startElement(String name, UIComponent component) throws IOException {
			closeStart();
			out.write('<' + name);
			inStart = true;
		}

		@Override
		public void endElement(String name) throws IOException {
			closeStart();
			out.write("</" + name + '>');
		}

		@Override
		public void writeAttribute(String name, Object value, String property) throws IOException {
			if(!inStart) {
				throw new IllegalStateException("attribute " + name + " outside a start tag");
			}
			if(value != null && !Boolean.FALSE.equals(value)) {
				out.write(' ' + name + "=\"" + escape(Boolean.TRUE.equals(value) ? name : value.toString(), true) + '"');
			}
		}

		@Override
		public void writeURIAttribute(String name, Object value, String property) throws IOException {
			// URI attributes are written like any other, without the URL encoding JSF's HTML
			// writer applies.
			writeAttribute(name, value, property);
		}

		@Override
		public void writeComment(Object comment) throws IOException {
			closeStart();
			out.write("<!--" + comment + "-->");
		}

		@Override
		public void writeText(Object text, String property) throws IOException {
			closeStart();
			if(text != null) {
				out.write(escape(text.toString(), false));
			}
		}

		@Override
		public void writeText(char[] text, int off, int len) throws IOException {
			writeText(new String(text, off, len), null);
		}

		@Override
		public void write(char[] text, int off, int len) throws IOException {
			closeStart();
			out.write(text, off, len);
		}
	}
}
