/*
 * Exposes a single namespace named webjars, with both flags false, resolved under
 * /META-INF/resources/ in the bundle that the Activator supplies to the other loaders as well.
 */
package net.pribeno.endeavour60.webui;

import java.util.Arrays;
import java.util.Collection;

import net.pribeno.endeavour60.xsp.minifier.ResourceProvider;

import org.osgi.framework.Bundle;

public class WebJarsLoader extends ResourceProvider {

	@Override
	protected Collection<Namespace> getResourceNamespaces() {
		return Arrays.asList(new Namespace("webjars", false, false, "webjars"));
	}
	
	@Override
	protected String getResourceBasePath() {
		return "/META-INF/resources/";
	}

	@Override
	public Bundle getOSGiBundle() {
		return net.pribeno.endeavour60.webui.Activator.getDefault().getBundle();
	}

}
