package net.pribeno.endeavour60.services.scope;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Enumeration;

/**
 * The attributes of an HTTP request as a map: the request scope of a REST call.
 */
public class RequestMap extends AttributeMap {
	/**
	 * Reads and writes go straight to this request's attributes; the map holds no copy of them.
	 */
	private final HttpServletRequest request;

	public RequestMap(final HttpServletRequest request) {
		this.request = request;
	}

	@Override
	protected Object getAttribute(final String name) {
		// Null for a name the request does not hold.
		return request.getAttribute(name);
	}

	@Override
	protected void setAttribute(final String name, final Object value) {
		request.setAttribute(name, value);
	}

	@Override
	protected void removeAttribute(final String name) {
		request.removeAttribute(name);
	}

	@Override
	protected Enumeration<String> getAttributeNames() {
		return request.getAttributeNames();
	}
}
