/*
 * Builds a tree of OSGi bundles from a starting bundle by following only Require-Bundle entries
 * marked visibility reexport, and renders that tree as nested HTML ordered lists. Each node
 * captures its name, version and children at construction, so getHtml only reads stored data.
 */
package net.pribeno.endeavour60.xsp.diag;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Groups information about an OSGi bundle and its re-exported dependencies.
 *
 */
public class ClasspathBundleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String symbolicName;
	private final String version;
	private final List<ClasspathBundleInfo> dependencies;

	public ClasspathBundleInfo(final Bundle bundle) {
		this.symbolicName = bundle.getSymbolicName();
		this.version = bundle.getVersion().toString();

		try {
			final ManifestElement[] requireBundles = ManifestElement.parseHeader("Require-Bundle", //$NON-NLS-1$
					bundle.getHeaders().get("Require-Bundle")); //$NON-NLS-1$
			// A missing header or an empty parse leaves an empty child list. Required bundles that
			// Platform.getBundle cannot find are dropped, and each bundle that is found is
			// expanded recursively in the same way.
			if (requireBundles != null && requireBundles.length >= 1) {
				this.dependencies = Arrays.stream(requireBundles)
						.filter(e -> "reexport".equals(e.getDirective("visibility"))) //$NON-NLS-1$ //$NON-NLS-2$
						.map(e -> Platform.getBundle(e.getValue()))
						.filter(Objects::nonNull)
						.map(ClasspathBundleInfo::new)
						.collect(Collectors.toList());
			} else {
				this.dependencies = Collections.emptyList();
			}
		} catch (final BundleException e) {
			throw new RuntimeException(e);
		}
	}

	public String getHtml() {
		final StringBuilder result = new StringBuilder();
		result.append(this.symbolicName + " " + this.version); //$NON-NLS-1$
		// A leaf bundle emits just "name version". With children the output looks like "A
		// 1<ol>\n<li>B 2</li>\n</ol>\n".
		if (!this.dependencies.isEmpty()) {
			result.append("<ol>\n"); //$NON-NLS-1$
			for (final ClasspathBundleInfo info : this.dependencies) {
				result.append("<li>"); //$NON-NLS-1$
				result.append(info.getHtml());
				result.append("</li>\n"); //$NON-NLS-1$
			}
			result.append("</ol>\n"); //$NON-NLS-1$
		}
		return result.toString();
	}

}
