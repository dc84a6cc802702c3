// Stand-in for com.ibm.xsp.application.ApplicationEx (XPages runtime, not served): the XPages Application. It wraps
// the JSF implementation's one and adds the application's id, its services and its resource bundles.
package com.ibm.xsp.application;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.context.FacesContext;

import com.ibm.commons.extension.ExtensionManager;
import com.ibm.xsp.context.FacesContextEx;

public abstract class ApplicationEx extends ApplicationWrapper {
	private final String applicationId;

	protected ApplicationEx(Application wrapped, String applicationId) {
		super(wrapped);
		this.applicationId = applicationId;
	}

	/** The current application when it is an XPages one, else null. */
	public static ApplicationEx getInstance() {
		FacesContext c = FacesContext.getCurrentInstance();
		return c != null && c.getApplication() instanceof ApplicationEx ? (ApplicationEx)c.getApplication() : null;
	}

	public String getApplicationId() {
		return applicationId;
	}

	/** The services registered under <code>serviceType</code> for the application's class loader. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findServices(String serviceType) {
		return (List<T>)ExtensionManager.findServices(null, loader(), serviceType, Object.class);
	}

	public ResourceBundle getResourceBundle(String baseName, Locale locale) throws IOException {
		return ResourceBundle.getBundle(baseName, locale, loader());
	}

	private static ClassLoader loader() {
		FacesContextEx c = FacesContextEx.getCurrentInstance();
		return c != null ? c.getContextClassLoader() : Thread.currentThread().getContextClassLoader();
	}
}
