package net.pribeno.endeavour60.webui;

import org.eclipse.core.runtime.Plugin;

/**
 * The web UI bundle's plugin; the resource loaders reach the bundle that holds the resources
 * through getDefault().
 */
public class Activator extends Plugin {
	private static Activator instance;

	public Activator() {
		// Set when the framework builds the plugin; a later construction replaces the earlier
		// instance.
		instance = this;
	}

	/**
	 * Returns null until the framework has constructed the plugin.
	 */
	public static Activator getDefault() {
		return instance;
	}
}
