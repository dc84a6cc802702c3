/*
 * Application-scoped diagnostics bean that reports where code comes from at runtime.
 * getActiveBundleClasspath reads the current database's plugin.xml and turns each imported plugin
 * into a ClasspathBundleInfo tree. findClassLocation lists the class-loader locations of a named
 * class, naming the OSGi bundle when the URL identifies one. Both methods run their lookups inside
 * AccessController.doPrivileged.
 */
package net.pribeno.endeavour60.xsp.diag;

import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.designer.domino.napi.NotesNote;
import com.ibm.designer.domino.napi.design.FileAccess;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.plugin.Activator;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourXML;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@Named(XSPVersionBean.BEAN_NAME)
@ApplicationScoped
public class XSPVersionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "xspVersionBean"; //$NON-NLS-1$

	public static final Pattern BUNDLERES_PATTERN = Pattern.compile("^bundleresource://(\\d+)\\..*$"); //$NON-NLS-1$

	public XSPVersionBean() {
	}

	public List<ClasspathBundleInfo> getActiveBundleClasspath() {
		return AccessController.doPrivileged((PrivilegedAction<List<ClasspathBundleInfo>>) () -> {
			try {
				final NotesContext notesContext = NotesContext.getCurrentUnchecked();
				// Outside a request that has a Notes context there is no database to read, so an
				// empty list is returned.
				if (notesContext == null) {
					return Collections.emptyList();
				}

				final NotesDatabase database = notesContext.getNotesDatabase();
				final NotesNote pluginXml = FileAccess.getFileByPath(database, "/plugin.xml"); //$NON-NLS-1$
				try {
					try (InputStream is = FileAccess.readFileContentAsInputStream(pluginXml)) {
						// A null stream falls through to the empty list below. Otherwise, each
						// requires/import element whose plugin attribute is non-empty and names an
						// installed bundle yields one ClasspathBundleInfo, in document order.
						if (is != null) {
							final Document doc = EndeavourXML.createDocument(is);
							final Stream<Node> imports = EndeavourXML.streamNodes(doc.getDocumentElement(),
									"//*[name()='plugin']/*[name()='requires']/*[name()='import']"); //$NON-NLS-1$
							return imports.map(Element.class::cast)
									.map(el -> el.getAttribute("plugin")) //$NON-NLS-1$
									.filter(EndeavourStrings::isNotEmpty)
									.map(Platform::getBundle)
									.filter(Objects::nonNull)
									.map(ClasspathBundleInfo::new)
									.collect(Collectors.toList());
						}
					}
				} finally {
					// Released after the stream closes, whether or not parsing succeeded.
					pluginXml.recycle();
				}

			} catch (final Exception e) {
				// Any failure, checked or not, reaches the caller wrapped in RuntimeException.
				throw new RuntimeException(e);
			}
			return Collections.emptyList();
		});
	}

	public Collection<String> findClassLocation(final String className) {
		if (EndeavourStrings.isEmpty(className)) {
			return Collections.emptyList();
		}

		return AccessController.doPrivileged((PrivilegedAction<Collection<String>>) () -> {
			final ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// The class loader finds classes as resources, so "com.a.B" becomes "com/a/B.class".
			final String resName = className.replace('.', '/') + ".class"; //$NON-NLS-1$
			// LinkedHashSet keeps the order in which locations are found and drops duplicate
			// location strings.
			final Collection<String> result = new LinkedHashSet<>();

			try {
				result.addAll(Collections.list(cl.getResources(resName)).stream()
						.map(NullUtil::toString)
						.map(url -> {
							final Matcher matcher = BUNDLERES_PATTERN.matcher(url.toString());
							if (matcher.matches()) {
								final long bundleId = Long.parseLong(matcher.group(1), 10);
								// The id is resolved through the plugin Activator's bundle
								// context; an unknown id leaves the raw URL in place.
								final Bundle bundle = Activator.getDefault().getBundle().getBundleContext().getBundle(bundleId);
								if (bundle != null) {
									return NullUtil.format("Bundle {0} {1}", bundle.getSymbolicName(), bundle.getVersion());
								}
							}
							return url;
						})
						.collect(Collectors.toList()));
				// Also probes the web application's WEB-INF/classes path, whose hits are listed as
				// raw URLs without a bundle lookup.
				result.addAll(Collections.list(cl.getResources("WEB-INF/classes/" + resName)).stream()
						.map(NullUtil::toString)
						.collect(Collectors.toList()));

				return result;
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		});
	}

}
