// Stand-in for org.garvovo.domino.xsp.Activator (HCL Domino is not rebuilt): the bundle activator of the Domino API's
// XPages bundle. Off the host the API is always there (it is part of the stand-ins), so instance is set from the
// start and gives the bundle its classes come from, or the one the host started it with.
package org.garvovo.domino.xsp;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class Activator implements BundleActivator {
	public static Activator instance = new Activator();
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
		return bundle != null ? bundle : FrameworkUtil.getBundle(Activator.class);
	}
}
