// Stand-in for com.ibm.commons.ResourceHandler (IBM Commons, not served): the runtime's message strings by key;
// an unknown key comes back as itself.
package com.ibm.commons;

import java.util.Map;

public class ResourceHandler {
	private static final Map<String, String> STRINGS = Map.of(
			"NavigationHandlerImpl.Unabletoredirecttopage0", "Unable to redirect to page {0}");

	public static String getString(String key) {
		return STRINGS.getOrDefault(key, key);
	}
}
