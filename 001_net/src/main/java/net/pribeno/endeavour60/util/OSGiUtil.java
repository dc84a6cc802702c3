/*
 * Finds the classes of an OSGi bundle under a package and loads them as a stream. streamClasses
 * scans the bundle's .class entries, and toClassName turns each entry path into a dotted class
 * name or drops it. loadClass then loads each name through the host bundle when the given bundle
 * is a fragment, since a fragment shares its host's class loader. Scanning and loading run inside
 * doPrivileged, and the resulting stream is parallel.
 */
package net.pribeno.endeavour60.util;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public enum OSGiUtil {
  ;

  public static Stream<Class<?>> streamClasses(Bundle bundle, final String basePackage) {
    // The header may carry attributes after ";", so "host.bundle;attr=x" resolves to the bundle
    // "host.bundle".
    final String fragmentHost = bundle.getHeaders().get("Fragment-Host"); //$NON-NLS-1$
    final Bundle classBundle;
    if(EndeavourStrings.isNotEmpty(fragmentHost)) {
      classBundle = Platform.getBundle(fragmentHost.split(";")[0].trim()); //$NON-NLS-1$
    } else {
      classBundle = bundle;
    }
    
    // Entries are searched in the given bundle itself, even when it is a fragment, while loading
    // uses classBundle.
    return AccessController.doPrivileged((PrivilegedAction<Stream<Class<?>>>)() -> Collections.list(bundle.findEntries("/", "*.class", true)) //$NON-NLS-1$ //$NON-NLS-2$
        .stream()
        .parallel()
        .map((URL u) -> toClassName(u, basePackage))
        .filter(EndeavourStrings::isNotEmpty)
        .map((final String cname) -> {
          return loadClass(classBundle, cname);
        }));
  }
  
  private static String toClassName(final URL clazz, final String basePackage) {
    // With a base package, everything before its path is cut, so "/bin/org/demo/A.class" with
    // "org.demo" gives "org.demo.A"; entries without that path give null and are filtered out.
    // Without a base package, only a leading slash is removed.
    int startIndex = 0;
    final String urlString = clazz.getPath();
    if (EndeavourStrings.isNotEmpty(basePackage)) {
      final String basePath = basePackage.replace('.', '/');
      final int baseIndex = urlString.indexOf(basePath);
      if (baseIndex < 0) {
        return null;
      } else {
        startIndex = baseIndex;
      }
    } else if (urlString.startsWith("/")) { //$NON-NLS-1$
      startIndex = 1;
    }
    
    // strip the trailing ".class"
    return urlString.substring(startIndex, urlString.length()-6).replace('/', '.');
  }
  
  private static Class<?> loadClass(final Bundle bundle, final String cname) {
    try {
      return AccessController.doPrivileged((PrivilegedExceptionAction<Class<?>>)() -> bundle.loadClass(cname));
    } catch (final PrivilegedActionException e) {
      // The PrivilegedActionException, wrapping the loader's exception, becomes a RuntimeException
      // that ends the stream's terminal operation.
      throw new RuntimeException(e);
    }
  }
}
