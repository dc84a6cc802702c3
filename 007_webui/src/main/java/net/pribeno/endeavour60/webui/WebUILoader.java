/*
 * Serves one namespace, endeavour-6.0-webui, mapped to the name dist, from the /resources path of
 * this plugin's bundle; unlike the other loaders, its base path has no trailing slash.
 */
package net.pribeno.endeavour60.webui;

import java.util.Arrays;
import java.util.Collection;

import net.pribeno.endeavour60.xsp.minifier.ResourceProvider;

import org.osgi.framework.Bundle;

public class WebUILoader extends ResourceProvider {

	@Override
	protected Collection<Namespace> getResourceNamespaces() {
		return Arrays.asList(new Namespace("endeavour-6.0-webui", false, false, "dist"));
	}
	
	@Override
	protected String getResourceBasePath() {
		return "/resources";
	}

	@Override
	public Bundle getOSGiBundle() {
		return net.pribeno.endeavour60.webui.Activator.getDefault().getBundle();
	}

}
