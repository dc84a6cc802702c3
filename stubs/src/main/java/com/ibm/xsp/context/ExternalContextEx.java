// Stand-in for com.ibm.xsp.context.ExternalContextEx (XPages runtime, not served): the XPages ExternalContext. It
// wraps the JSF implementation's one and lets the request parameters be replaced when a view is swapped in place.
package com.ibm.xsp.context;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;

public abstract class ExternalContextEx extends ExternalContextWrapper {
	private Map<String, String> parameters;

	protected ExternalContextEx(ExternalContext wrapped) {
		super(wrapped);
	}

	/** Replaces the request parameters with those of a query string ("a=1&amp;b=2"); null leaves none. */
	public void changeParameters(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		if(query != null) {
			for(String pair : query.split("&")) {
				if(!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
					map.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		this.parameters = Collections.unmodifiableMap(map);
	}

	@Override
	public Map<String, String> getRequestParameterMap() {
		return parameters != null ? parameters : super.getRequestParameterMap();
	}
}
