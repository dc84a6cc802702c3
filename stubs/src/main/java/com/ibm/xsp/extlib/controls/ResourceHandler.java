// Stand-in for com.ibm.xsp.extlib.controls.ResourceHandler (XPages Extension Library, not served): the controls'
// message strings by key; an unknown key comes back as itself.
package com.ibm.xsp.extlib.controls;

import java.util.Map;

public class ResourceHandler {
	private static final Map<String, String> STRINGS = Map.of(
			"PagerRenderer.Firstpage", "First page",
			"PagerRenderer.Previouspage", "Previous page",
			"PagerRenderer.Nextpage", "Next page",
			"PagerRenderer.Lastpage", "Last page");

	public static String getString(String key) {
		return STRINGS.getOrDefault(key, key);
	}
}
