/*
 * Turns the shared library list into resource namespaces, each offered twice, and resolves them
 * inside this plugin's OSGi bundle under /META-INF/resources/.
 */
package net.pribeno.endeavour60.webui;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.webui.minifier.AbstractEndeavourLoader;
import net.pribeno.endeavour60.xsp.minifier.ResourceProvider;

import org.osgi.framework.Bundle;

public class EndeavourLoader extends AbstractEndeavourLoader {
	
	// Each library is served both under a version-suffixed name and under its bare name
	@Override
	protected Collection<ResourceProvider.Namespace> getResourceNamespaces() {
		// Empty names are dropped, so for example "swagger" yields "swagger-" followed by
		// VersionBean.ENDEAVOUR_VERSION, while the plain name stays as the last constructor
		// argument.
		final Stream<ResourceProvider.Namespace> libNamespacesVersioned = 
				Arrays.asList( LIBRARY_RESOURCE_NAMESPACES ).stream().filter( EndeavourStrings::isNotEmpty )
					.map( (String lib) -> new ResourceProvider.Namespace(lib+'-'+VersionBean.ENDEAVOUR_VERSION, true, true, lib) );
		final Stream<ResourceProvider.Namespace> libNamespaces = 
				Arrays.asList( LIBRARY_RESOURCE_NAMESPACES ).stream().filter( EndeavourStrings::isNotEmpty )
					.map( (String lib) -> new ResourceProvider.Namespace(NullUtil.toString(lib), true, true, lib) );
		// Versioned entries come before bare ones in the returned list, so the four current
		// library names give eight namespaces.
		return Stream.concat( libNamespacesVersioned, libNamespaces ).collect(Collectors.toList());
	}
	
	@Override
	public Bundle getOSGiBundle() {
		// The bundle comes from the Activator's shared default instance.
		return net.pribeno.endeavour60.webui.Activator.getDefault().getBundle();
	}

	@Override
	protected String getResourceBasePath() {
		return "/META-INF/resources/";
	}

}
