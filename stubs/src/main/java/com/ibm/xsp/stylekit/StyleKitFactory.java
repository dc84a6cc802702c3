// Stand-in for com.ibm.xsp.stylekit.StyleKitFactory (XPages runtime, not served): supplies theme definitions by id.
package com.ibm.xsp.stylekit;

import java.io.InputStream;

public interface StyleKitFactory {
	/** The theme file, or null when this factory does not have it for the scope. */
	InputStream getThemeAsStream(String themeId, int scope);

	/** A fragment to add to a theme, or null. */
	InputStream getThemeFragmentAsStream(String themeId, int scope);
}
