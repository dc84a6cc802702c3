// Stand-in for the bundles of the Domino host's OSGi runtime (not rebuilt): each part of the program is one bundle
// whose entries and classes are those of its classes folder or jar on the class path. FrameworkUtil.getBundle finds
// a class's bundle through this helper (registered in META-INF/services); the launcher hands the core bundle's
// context to its activator, as the host does.
package standin.osgi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.wiring.BundleRevision;

public class HostBundles implements FrameworkUtilHelper {
	private static final Map<URL, Bundle> BUNDLES = new ConcurrentHashMap<>();

	@Override
	public Optional<Bundle> getBundle(Class<?> clazz) {
		return Optional.ofNullable(of(clazz));
	}

	/** The bundle that holds the class: the class path entry it was loaded from. */
	public static Bundle of(Class<?> clazz) {
		if(clazz.getProtectionDomain().getCodeSource() == null) {
			return null;
		}
		URL root = clazz.getProtectionDomain().getCodeSource().getLocation();
		return BUNDLES.computeIfAbsent(root, r -> bundle(r, clazz.getClassLoader()));
	}

	/** The context that the host hands to the bundle's activator. */
	public static BundleContext contextOf(Bundle bundle) {
		return (BundleContext)Proxy.newProxyInstance(HostBundles.class.getClassLoader(), new Class<?>[] { BundleContext.class }, (p, m, a) -> {
			switch(m.getName()) {
			case "getBundle": return bundle;
			case "getServiceReferences": return m.getReturnType().isArray() ? null : Collections.emptyList(); // none registered here
			case "toString": return "BundleContext of " + bundle;
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	private static Bundle bundle(URL root, ClassLoader loader) {
		Path path = toPath(root);
		String name = path.getFileName().toString().endsWith(".jar") ? path.getFileName().toString().replaceFirst("(-\\d.*)?\\.jar$", "")
			: path.getParent().getParent().getFileName().toString(); // <part>/target/classes
		Hashtable<String, String> headers = new Hashtable<>();
		headers.put("Bundle-SymbolicName", name);
		// Every bundle here reports version 6.0.0 and state ACTIVE, whatever it holds; an OSGi
		// host takes the version from the bundle's manifest and the state from its lifecycle.
		headers.put("Bundle-Version", "6.0.0");
		Bundle[] self = new Bundle[1];
		self[0] = (Bundle)Proxy.newProxyInstance(HostBundles.class.getClassLoader(), new Class<?>[] { Bundle.class }, (p, m, a) -> {
			switch(m.getName()) {
			case "getSymbolicName": return name;
			case "getVersion": return Version.parseVersion(headers.get("Bundle-Version"));
			case "getHeaders": return headers;
			case "getLocation": return root.toExternalForm();
			case "getState": return Bundle.ACTIVE;
			case "getBundleContext": return contextOf(self[0]);
			case "loadClass": return loader.loadClass((String)a[0]);
			case "getResource": return loader.getResource(((String)a[0]).replaceFirst("^/", ""));
			// When nothing matches, this gives an empty enumeration, unlike an OSGi bundle, whose
			// findEntries returns null then.
			case "findEntries": return Collections.enumeration(findEntries(path, (String)a[0], (String)a[1], (Boolean)a[2]));
			case "adapt": return a[0] == BundleRevision.class ? revision(self[0]) : null; // no Equinox module container here
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == a[0];
			case "toString": return name + "_" + headers.get("Bundle-Version");
			// Bundle methods not listed throw, where a real bundle implements them all.
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
		return self[0];
	}

	/** The bundle's revision: a plain bundle (no fragment), as a library looking for its services asks. */
	private static BundleRevision revision(Bundle bundle) {
		return (BundleRevision)Proxy.newProxyInstance(HostBundles.class.getClassLoader(), new Class<?>[] { BundleRevision.class }, (p, m, a) -> {
			switch(m.getName()) {
			case "getTypes": return 0;
			case "getBundle": return bundle;
			case "getSymbolicName": return bundle.getSymbolicName();
			case "toString": return "revision of " + bundle;
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	private static Path toPath(URL root) {
		try {
			return Paths.get(root.toURI());
		} catch(Exception e) {
			return new File(root.getPath()).toPath();
		}
	}

	/** The entries below the folder whose names match the pattern (one '*' wildcard at most), as URLs. */
	private static List<URL> findEntries(Path root, String folder, String pattern, boolean recurse) throws IOException {
		String regex = "\\Q" + (pattern == null ? "*" : pattern).replace("*", "\\E.*\\Q") + "\\E";
		if(Files.isDirectory(root)) {
			return entries(root.resolve(folder.replaceFirst("^/", "")), regex, recurse);
		}
		try(FileSystem jar = FileSystems.newFileSystem(URI.create("jar:" + root.toUri()), Map.of())) {
			return entries(jar.getPath(folder.startsWith("/") ? folder : "/" + folder), regex, recurse);
		}
	}

	private static List<URL> entries(Path start, String regex, boolean recurse) throws IOException {
		if(!Files.isDirectory(start)) {
			return List.of();
		}
		try(Stream<Path> files = recurse ? Files.walk(start) : Files.list(start)) {
			return files.filter(f -> Files.isRegularFile(f) && f.getFileName().toString().matches(regex)).map(f -> {
				try {
					return f.toUri().toURL();
				} catch(IOException e) {
					throw new UncheckedIOException(e);
				}
			}).collect(Collectors.toList());
		}
	}
}
