// Stand-in for com.ibm.xsp.extlib.util.ExtLibUtil (XPages Extension Library, not served): scopes, the view root,
// style joining and bundle resources.
package com.ibm.xsp.extlib.util;

import java.net.URL;
import java.util.Enumeration;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.osgi.framework.Bundle;

import com.ibm.xsp.component.UIViewRootEx;

public class ExtLibUtil {

	public static Map<String, Object> getApplicationScope() {
		return FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();
	}

	public static Map<String, Object> getViewScope() {
		UIViewRootEx root = getViewRoot();
		return root == null ? null : root.getViewMap();
	}

	public static UIViewRootEx getViewRoot() {
		return (UIViewRootEx)FacesContext.getCurrentInstance().getViewRoot();
	}

	/** Both class lists joined by a space; an empty one is left out. */
	public static String concatStyleClasses(String a, String b) {
		return concat(a, b, " ");
	}

	/** Both style declarations joined by ';'; an empty one is left out. */
	public static String concatStyles(String a, String b) {
		if(a != null && a.trim().endsWith(";")) {
			return concat(a.trim().substring(0, a.trim().length() - 1), b, ";");
		}
		return concat(a, b, ";");
	}

	/** The entry at <code>path</code> in the bundle itself, or null (also when there is no bundle). */
	public static URL getResourceURL(Bundle bundle, String path) {
		if(bundle == null || path == null) {
			return null;
		}
		int slash = path.lastIndexOf('/');
		Enumeration<URL> found = bundle.findEntries(slash < 0 ? "/" : path.substring(0, slash + 1), path.substring(slash + 1), false);
		return found != null && found.hasMoreElements() ? found.nextElement() : null;
	}

	private static String concat(String a, String b, String sep) {
		boolean hasA = a != null && !a.isBlank();
		boolean hasB = b != null && !b.isBlank();
		return hasA && hasB ? a + sep + b : hasA ? a : b;
	}
}
