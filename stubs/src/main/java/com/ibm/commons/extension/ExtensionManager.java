// Stand-in for com.ibm.commons.extension.ExtensionManager (IBM Commons, not served): finds service implementations
// as it does off OSGi, by reading the META-INF/services/<type> files of the given class loader.
package com.ibm.commons.extension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ExtensionManager {

	/**
	 * Adds to <code>list</code> (a new list when null) one new instance of each class named in the
	 * loader's META-INF/services/<code>serviceType</code> files that is a <code>clazz</code>.
	 */
	public static <T> List<T> findServices(List<T> list, ClassLoader loader, String serviceType, Class<T> clazz) {
		List<T> result = list == null ? new ArrayList<>() : list;
		ClassLoader cl = loader != null ? loader : Thread.currentThread().getContextClassLoader();
		Set<String> names = new LinkedHashSet<>();
		try {
			Enumeration<URL> files = cl.getResources("META-INF/services/" + serviceType);
			while(files.hasMoreElements()) {
				try(BufferedReader r = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
					for(String line; (line = r.readLine()) != null;) {
						int hash = line.indexOf('#');
						String name = (hash < 0 ? line : line.substring(0, hash)).trim();
						if(!name.isEmpty()) {
							names.add(name);
						}
					}
				}
			}
		} catch(IOException e) {
			throw new IllegalStateException("Cannot read the services of " + serviceType, e);
		}
		for(String name : names) {
			try {
				Class<?> impl = Class.forName(name, true, cl);
				if(clazz.isAssignableFrom(impl)) {
					result.add(clazz.cast(impl.getConstructor().newInstance()));
				}
			} catch(ReflectiveOperationException | LinkageError e) {
				throw new IllegalStateException("Cannot create service " + name + " for " + serviceType, e);
			}
		}
		return result;
	}
}
