/*
 * Registers URL prefixes for a subclass's resource namespaces, and resolves resource names under
 * those namespaces to URLs inside the OSGi bundle. Both loadCSSShortcuts and getResourceURL call
 * getResourceNamespaces afresh on each call. A null collection makes both of them do nothing. Each
 * Namespace carries a name, JavaScript and CSS flags, and an optional local folder name used when
 * the bundle stores the files under a different name.
 */
package net.pribeno.endeavour60.xsp.minifier;

import com.ibm.commons.util.DoubleMap;
import com.ibm.xsp.extlib.minifier.ExtLibLoaderExtension;
import com.ibm.xsp.extlib.util.ExtLibUtil;

import java.net.URL;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Abstract base class to register application-specific resource namespaces with the Extension Library loader.
 * Subclasses supply the namespaces via {@link #getResourceNamespaces()}.<br><br />
 *
 * For each namespace, CSS and/or JavaScript prefixes pointing to {@code /.ibmxspres/.extlib/<namespace>/css} and
 * {@code /.ibmxspres/.extlib/<namespace>/js} are registered. Resources whose name begins with a namespace are looked
 * up in the OSGi bundle below {@link #getResourceBasePath()}; if the namespace has a local name, the namespace part
 * of the resource name is replaced by it.
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public abstract class ResourceProvider extends ExtLibLoaderExtension {
	/**
	 * Represents a resource namespace.
	 *
	 */
	public static class Namespace {
		private final String name;
		private final boolean js;
		private final boolean css;
		/**
		 * When non-empty, this replaces the namespace segment at the start of a resource name
		 * during lookup; when null or empty, the name is kept as given.
		 */
		private final @Nullable String localName;

		public Namespace(final String name, final boolean js, final boolean css) {
			this.name = name;
			this.js = js;
			this.css = css;
			localName = null;
		}

		public Namespace(final String name, final boolean js, final boolean css, final @Nullable String localName) {
			this.name = name;
			this.js = js;
			this.css = css;
			this.localName = localName;
		}

		@Override
		public int hashCode() {
			// Mixes all four fields that equals compares, so equal namespaces hash alike; this
			// hash is also part of the prefix keys built in loadCSSShortcuts.
			final int prime = 31;
			int result = 1;
			result = prime * result + (css ? 1231 : 1237);
			result = prime * result + (js ? 1231 : 1237);
			result = prime * result + (name == null ? 0 : name.hashCode());
			result = prime * result + (localName == null ? 0 : NullUtil.toString(localName).hashCode());
			return result;
		}

		@Override
		public boolean equals(final @Nullable Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final Namespace other = (Namespace) obj;
			if (css != other.css) {
				return false;
			}
			if (js != other.js) {
				return false;
			}
			if (!name.equals(other.name)) {
				return false;
			}
			if (!EndeavourStrings.equals(localName, other.localName)) {
				return false;
			}
			return true;
		}
	}
	// A null return means no prefixes are registered and no resource is resolved; the iteration
	// order decides which namespace wins when several names match.
	protected abstract @Nullable Collection<Namespace> getResourceNamespaces();

	protected String getResourceBasePath() {
		return NullUtil.toString("/resources/web/extlib/"); //$NON-NLS-1$
	}

	@Override
	public void loadCSSShortcuts(final @Nullable DoubleMap<String, String> aliases,
			final @Nullable DoubleMap<String, String> prefixes) {
		final Collection<Namespace> namespaces = getResourceNamespaces();
		if (namespaces == null) {
			return;
		}
		// Aliases are never touched, and nothing is registered when the prefix map is null.
		if (prefixes != null) {
			// The running index is appended to every key, so two equal namespaces, which share a
			// hash, still get distinct keys; it advances for every namespace, including those with
			// neither flag set.
			int index = 0;
			for (final Namespace namespace : namespaces) {
				if (namespace.css) {
					// For a namespace named foo with CSS enabled, the value is
					// /.ibmxspres/.extlib/foo/css, and the key is a fixed tag followed by the hash
					// and the index.
					prefixes.put("8T0b" + namespace.hashCode() + index, "/.ibmxspres/.extlib/" + namespace.name + "/css"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				}
				if (namespace.js) {
					prefixes.put("8T0c" + namespace.hashCode() + index, "/.ibmxspres/.extlib/" + namespace.name + "/js"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				}
				index++;
			}
		}
	}

	@Override
	public @Nullable URL getResourceURL(final @Nullable HttpServletRequest request, final @Nullable String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		final Collection<Namespace> namespaces = getResourceNamespaces();
		if (namespaces == null) {
			return null;
		}

		// Only the first namespace whose name plus a slash begins the resource name is used; if
		// its lookup finds nothing, later namespaces are not tried.
		for (final Namespace namespace : namespaces) {
			if (name.startsWith(namespace.name + "/")) { //$NON-NLS-1$
				final String resolvedName;
				if (EndeavourStrings.isNotEmpty(namespace.localName)) {
					// For name foo/js/a.js and local name bar, subName is /js/a.js, which is
					// joined onto bar before the base path is added in front.
					final String subName = name.substring(NullUtil.toString(namespace.name).length());
					resolvedName = EndeavourPaths.concat(namespace.localName, subName);
				} else {
					resolvedName = name;
				}
				final String path = EndeavourPaths.concat(getResourceBasePath(), resolvedName);
				// Tries the Extension Library lookup first and falls back to the bundle's own
				// getResource for the same path.
				final URL result = ExtLibUtil.getResourceURL(getOSGiBundle(), path);
				if (result != null) {
					return result;
				}
				return getOSGiBundle().getResource(path);
			}
		}
		return null;
	}
}
