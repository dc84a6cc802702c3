/*
 * Asks the registered Extension Library loaders for resources by name and checks which loader
 * answers what. The web UI loader serves its built files under its own prefix only. The Endeavour
 * loader serves each library both with and without the version suffix and registers its CSS path
 * shortcuts. The WebJars loader serves webjar paths and registers no shortcuts. resource walks the
 * loaders in registration order and takes the first non-null URL, while loader picks one loader by
 * class so its shortcut registration can be called directly.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.commons.util.DoubleMap;
import com.ibm.xsp.extlib.minifier.ExtLibLoaderExtension;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.host.HostTest;
import net.pribeno.endeavour60.webui.EndeavourLoader;
import net.pribeno.endeavour60.webui.WebJarsLoader;

import org.junit.jupiter.api.Test;

/**
 * The web UI's resource loaders as the started program registered them with the Extension Library's loader, which
 * asks each for a resource by name (the files stand for those the web UI's build puts in its bundle).
 */
class ResourceLoadersTest extends HostTest {
	@Test
	void theWebUILoaderServesTheBuiltFilesUnderItsName() throws Exception {
		assertEquals("window.endeavourWebUI = true;", read(resource("endeavour-6.0-webui/app.js")));
		// Neither an unknown file nor the bundle's dist path is answered by any loader, so
		// resource returns null for both.
		assertNull(resource("endeavour-6.0-webui/missing.js"));
		assertNull(resource("dist/app.js"));
	}

	@Test
	void theEndeavourLoaderServesEachLibraryWithAndWithoutTheVersion() throws Exception {
		assertEquals(".cms-counter-info { color: blue; }", read(resource("endeavour-6.0/css/endeavour.css")));
		// The name with the version suffix resolves to the same URL as the plain name.
		assertEquals(resource("endeavour-6.0/css/endeavour.css"), resource("endeavour-6.0-" + VersionBean.ENDEAVOUR_VERSION + "/css/endeavour.css"));
		DoubleMap<String, String> prefixes = new DoubleMap<>();
		// loadCSSShortcuts fills the second map with the prefixes; the first map is passed in
		// empty and not checked.
		loader(EndeavourLoader.class).loadCSSShortcuts(new DoubleMap<>(), prefixes);
		assertTrue(prefixes.values().contains("/.ibmxspres/.extlib/endeavour-6.0-plans/css"), prefixes.values().toString());
		assertTrue(prefixes.values().contains("/.ibmxspres/.extlib/swagger-" + VersionBean.ENDEAVOUR_VERSION + "/js"), prefixes.values().toString());
		// The total count pins the whole shortcut list, so adding or removing a library path
		// changes this number.
		assertEquals(16, prefixes.values().size());
	}

	@Test
	void theWebJarsLoaderServesWebJarsAndRegistersNoShortcuts() throws Exception {
		assertEquals("var sitemap = {};", read(resource("webjars/sitemap/2.1/sitemap.js")));
		DoubleMap<String, String> prefixes = new DoubleMap<>();
		loader(WebJarsLoader.class).loadCSSShortcuts(new DoubleMap<>(), prefixes);
		assertTrue(prefixes.values().isEmpty());
	}

	/** The first registered loader's answer, as the Extension Library's loader takes it. */
	private static URL resource(final String name) {
		for(ExtLibLoaderExtension loader : ExtLibLoaderExtension.getExtensions()) {
			// null is passed as the first argument; only the name is used to find the resource
			// here.
			URL url = loader.getResourceURL(null, name);
			if(url != null) {
				return url;
			}
		}
		return null;
	}

	private static ExtLibLoaderExtension loader(final Class<?> type) {
		// Throws NoSuchElementException if no loader of that class is registered.
		return ExtLibLoaderExtension.getExtensions().stream().filter(type::isInstance).findFirst().orElseThrow();
	}

	private static String read(final URL url) throws Exception {
		try(InputStream in = url.openStream()) {
			// The text is trimmed so that a trailing newline in the file does not break the
			// equality checks.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}
}
