// Stand-in for com.ibm.xsp.application.NavigationHandlerImpl (XPages runtime, not served).
package com.ibm.xsp.application;

public class NavigationHandlerImpl extends javax.faces.application.NavigationHandler {
	private final javax.faces.application.NavigationHandler delegate;

	public NavigationHandlerImpl(javax.faces.application.NavigationHandler delegate) {
		this.delegate = delegate;
	}

	@Override
	public void handleNavigation(javax.faces.context.FacesContext context, String fromAction, String outcome) {
		if(delegate != null) {
			delegate.handleNavigation(context, fromAction, outcome);
		}
	}
}
