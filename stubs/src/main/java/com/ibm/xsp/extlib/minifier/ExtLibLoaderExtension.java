// Stand-in for com.ibm.xsp.extlib.minifier.ExtLibLoaderExtension (XPages Extension Library, not served): an
// extension of the resource loader: it registers CSS/JS path shortcuts and serves resources by name.
package com.ibm.xsp.extlib.minifier;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.ibm.commons.util.DoubleMap;

public abstract class ExtLibLoaderExtension {
	private static final List<ExtLibLoaderExtension> EXTENSIONS = new CopyOnWriteArrayList<>();

	/** The registered extensions; the loader asks each in turn. */
	public static List<ExtLibLoaderExtension> getExtensions() {
		return EXTENSIONS;
	}

	/** Adds the extension's shortcut names (aliases) and path prefixes for CSS. */
	public void loadCSSShortcuts(DoubleMap<String, String> aliases, DoubleMap<String, String> prefixes) {
	}

	/** The URL of the named resource, or null when this extension does not serve it. */
	public URL getResourceURL(HttpServletRequest request, String name) {
		return null;
	}

	/** The bundle that holds the extension's resources: the one its class comes from. */
	public Bundle getOSGiBundle() {
		return FrameworkUtil.getBundle(getClass());
	}
}
