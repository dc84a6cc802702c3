package net.pribeno.endeavour60.host.xsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import lotus.domino.NotesFactory;

import net.pribeno.endeavour60.host.HostTest;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;

import org.garvovo.domino.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.xsp.XPagesRequest;

/**
 * The program started as in HostTest; each test runs inside an XPages page request of the test person on the
 * application database (the XPages runtime's part is the stand-in's), as a page's bindings, converters and
 * renderers are called.
 */
abstract class XspTest extends HostTest {
	/**
	 * Shared by every request a test opens, so session scope survives open(). Under JUnit's
	 * default lifecycle each test gets a new instance, and so starts with an empty scope.
	 */
	protected final Map<String, Object> sessionScope = new ConcurrentHashMap<>();
	protected XPagesRequest page;

	@BeforeEach
	void openPage() throws Exception {
		page = open("/home.xsp", Map.of());
	}

	@AfterEach
	void closePage() {
		close();
	}

	/** Starts a request of the page with those parameters (ending the current one), in the same user session. */
	protected XPagesRequest open(final String viewId, final Map<String, String> parameters) throws Exception {
		return open(USER, viewId, parameters);
	}

	/** Starts a request of the page as that user (e.g. "Anonymous"), in the same browser session. */
	protected XPagesRequest open(final String user, final String viewId, final Map<String, String> parameters) throws Exception {
		// Only one request is open at a time: the current one is closed before a new session is
		// made.
		close();
		Session session = (Session)NotesFactory.createSession((String)null, user, (String)null);
		return page = new XPagesRequest(session, session.getDatabase("", "endeavour/Endeavour.nsf"), viewId, sessionScope, parameters);
	}

	private void close() {
		// Does nothing when no request is open, so closing twice is harmless.
		if(page != null) {
			page.close();
			page = null;
			EndeavourDominoUtil.flushThreadSpawnedSessions();
		}
	}

	protected FacesContext context() {
		return page.getContext();
	}

	/** Places the component on the page and renders it with the renderer; gives what was written. */
	protected String render(final UIComponent component, final Renderer renderer) throws Exception {
		// Added to the view root only when it has no parent, so rendering a placed component again
		// doesn't add it a second time.
		if(component.getParent() == null) {
			context().getViewRoot().getChildren().add(component);
		}
		renderer.encodeBegin(context(), component);
		renderer.encodeChildren(context(), component);
		renderer.encodeEnd(context(), component);
		// Flushed so that everything written reaches the body before it is read.
		context().getResponseWriter().flush();
		return page.getBody();
	}

	/** An input field of the page with that id, as converters are called for. */
	protected static UIInput field(final String id) {
		UIInput input = new UIInput();
		input.setId(id);
		return input;
	}
}
