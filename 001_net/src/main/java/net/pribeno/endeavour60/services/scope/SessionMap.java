package net.pribeno.endeavour60.services.scope;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The attributes of the HTTP session of a request as a map: the session scope of a REST call.
 * Reading never starts a session; the first write does.
 */
public class SessionMap extends AttributeMap {
	private final HttpServletRequest request;

	public SessionMap(final HttpServletRequest request) {
		this.request = request;
	}

	@Override
	protected Object getAttribute(final String name) {
		// getSession(false), so reading never creates a session for a caller that has none.
		final HttpSession session = request.getSession(false);
		return session == null ? null : session.getAttribute(name);
	}

	@Override
	protected void setAttribute(final String name, final Object value) {
		// getSession(true) starts a session on the first write, even a write of null.
		request.getSession(true).setAttribute(name, value);
	}

	@Override
	protected void removeAttribute(final String name) {
		final HttpSession session = request.getSession(false);
		// With no session there is nothing to remove, and none is created.
		if (session != null) {
			session.removeAttribute(name);
		}
	}

	@Override
	protected Enumeration<String> getAttributeNames() {
		final HttpSession session = request.getSession(false);
		// No session means no names, so iteration and size see an empty map.
		return session == null ? Collections.emptyEnumeration() : session.getAttributeNames();
	}
}
