// Stand-in for com.ibm.xsp.extlib.library.ExtlibActivator (XPages Extension Library, not served): the library
// bundle's activator; once the bundle has started, instance gives its bundle.
package com.ibm.xsp.extlib.library;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ExtlibActivator implements BundleActivator {
	public static ExtlibActivator instance;
	private Bundle bundle;

	@Override
	public void start(BundleContext context) {
		bundle = context.getBundle();
		instance = this;
	}

	@Override
	public void stop(BundleContext context) {
		instance = null;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
