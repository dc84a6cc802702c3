// Stand-in for org.garvovo.domino.xsp.Activator (HCL Domino is not rebuilt): the bundle activator of the Domino API's
// XPages bundle; `instance` is set when an OSGi framework starts it (off OSGi it stays null).
package org.garvovo.domino.xsp;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	public static Activator instance;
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
