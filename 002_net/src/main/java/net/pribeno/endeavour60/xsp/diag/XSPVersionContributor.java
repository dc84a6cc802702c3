/*
 * Adds OSGi-related entries to the map passed to accept. These are the Bundle-Version headers of
 * two library bundles, the osgi.module.lock.timeout system property, and that same property as the
 * running framework container reports it.
 */
package net.pribeno.endeavour60.xsp.diag;

import com.ibm.xsp.extlib.library.ExtlibActivator;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.Activator;

import org.eclipse.osgi.container.Module;

/**
 * This class contributes properties to the {@link VersionBean} related to the OSGi environment.
 *
 */
public class XSPVersionContributor implements VersionBean.ServerInfoContributor {
	public XSPVersionContributor() {
	}

	@Override
	public void accept(final Map<String, Object> t) {
		t.put("Extension Library Version", getExtensionLibraryVersion()); //$NON-NLS-1$
		t.put("GarvoVo Domino API Version", getOdaVersion()); //$NON-NLS-1$

		AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
			t.put("osgi.module.lock.timeout", NullUtil.toString(System.getProperty("osgi.module.lock.timeout"))); //$NON-NLS-1$ //$NON-NLS-2$

			// Only when this bundle can be adapted to an Equinox Module is the container's own
			// setting added, so it can be compared with the system property above.
			final Module mod = Activator.instance.getBundle().adapt(Module.class);
			if (mod != null) {
				final String effective = mod.getContainer().getAdaptor().getProperty("osgi.module.lock.timeout"); //$NON-NLS-1$
				t.put("Configured Module Timeout", NullUtil.toString(effective)); //$NON-NLS-1$
			}

			return null;
		});
	}

	/**
	 * Reads the Bundle-Version manifest header of the extension library's bundle inside
	 * doPrivileged; a missing header yields null.
	 */
	public static String getExtensionLibraryVersion() {
		return AccessController.doPrivileged((PrivilegedAction<String>) () -> ExtlibActivator.instance.getBundle()
				.getHeaders()
				.get("Bundle-Version")); //$NON-NLS-1$
	}

	/**
	 * Does the same lookup for the bundle of the fully qualified Activator named here, feeding the
	 * "GarvoVo Domino API Version" entry.
	 */
	public static String getOdaVersion() {
		return AccessController.doPrivileged((PrivilegedAction<String>) () -> org.garvovo.domino.xsp.Activator.instance.getBundle()
				.getHeaders()
				.get("Bundle-Version")); //$NON-NLS-1$
	}
}
