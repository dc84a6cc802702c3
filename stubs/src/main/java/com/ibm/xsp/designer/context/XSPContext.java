// Stand-in for com.ibm.xsp.designer.context.XSPContext (XPages runtime, not served): the "context" object of a
// page: the request's locale, the value submitted with an event, the user.
package com.ibm.xsp.designer.context;

import java.util.Locale;

import javax.faces.context.FacesContext;

import com.ibm.designer.runtime.directory.DirectoryUser;

public class XSPContext {
	private final FacesContext context;

	protected XSPContext(FacesContext context) {
		this.context = context;
	}

	public static XSPContext getXSPContext(FacesContext context) {
		return new XSPContext(context);
	}

	/** The view's locale, else the request's. */
	public Locale getLocale() {
		if(context.getViewRoot() != null && context.getViewRoot().getLocale() != null) {
			return context.getViewRoot().getLocale();
		}
		return context.getExternalContext().getRequestLocale();
	}

	/** The value the client sent along with the event ($$xspsubmitvalue). */
	public String getSubmittedValue() {
		return context.getExternalContext().getRequestParameterMap().get("$$xspsubmitvalue");
	}

	/** The user of the request: its authenticated name, or Anonymous. */
	public DirectoryUser getUser() {
		String name = context.getExternalContext().getRemoteUser();
		return new User(name == null || name.isEmpty() ? "Anonymous" : name);
	}

	private static class User implements DirectoryUser {
		private final String name;

		User(String name) {
			this.name = name;
		}

		public boolean isAnonymous() {
			return "Anonymous".equalsIgnoreCase(name);
		}

		public String getDistinguishedName() {
			return name;
		}
	}
}
