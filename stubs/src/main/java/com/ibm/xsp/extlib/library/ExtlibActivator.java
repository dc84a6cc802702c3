// Stand-in for com.ibm.xsp.extlib.library.ExtlibActivator (XPages Extension Library, not served): the library
// bundle's activator. Off the host the library is always there (it is part of the stand-ins), so instance is set
// from the start and gives the bundle its classes come from, or the one the host started it with.
package com.ibm.xsp.extlib.library;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class ExtlibActivator implements BundleActivator {
	public static ExtlibActivator instance = new ExtlibActivator();
	private Bundle bundle;

	@Override
	public void start(BundleContext context) {
		bundle = context.getBundle();
		instance = this;
	}

	@Override
	public void stop(BundleContext context) {
		bundle = null;
	}

	public Bundle getBundle() {
		return bundle != null ? bundle : FrameworkUtil.getBundle(ExtlibActivator.class);
	}
}
