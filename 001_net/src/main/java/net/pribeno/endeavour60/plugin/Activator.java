/*
 * Bundle activator that publishes itself through a static field when constructed, records its
 * bundle on start, and ties the application's lifecycle to the bundle's. Starting the bundle
 * initialises the application singleton and stopping it terminates it. getDefault and getBundle
 * return null until the framework has constructed and started the activator.
 */
package net.pribeno.endeavour60.plugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.logging.Logger;

import net.pribeno.endeavour60.EndeavourApplication;
import net.pribeno.endeavour60.logging.CMSLog;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public static Activator instance;

	/**
	 * Provide access to the Activator instance
	 * 
	 * @return Activator
	 */
	public static Activator getDefault() {
		return instance;
	}

	static final Logger log = CMSLog.createConsoleLogger(Objects.requireNonNull(Activator.class.getPackage()).getName());

	@SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", justification = "This is idiomatic")
	public Activator() {
		instance = this;
	}

	private Bundle bundle;

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// Stored before init, so code running during initialisation can already reach the bundle
		// through getDefault().getBundle().
		this.bundle = context.getBundle();
		EndeavourApplication.INSTANCE.init();
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		EndeavourApplication.INSTANCE.term();
	}

	public Bundle getBundle() {
		return bundle;
	}

}
