// Stand-in for com.ibm.xsp.util.TypedUtil (XPages runtime, not served): typed views of the JSF collections.
package com.ibm.xsp.util;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;

public class TypedUtil {

	@SuppressWarnings("unchecked")
	public static <T extends UIComponent> List<T> getChildren(UIComponent component) {
		return (List<T>)component.getChildren();
	}

	public static Map<String, Object> getRequestMap(ExternalContext context) {
		return context.getRequestMap();
	}

	public static Map<String, Object> getSessionMap(ExternalContext context) {
		return context.getSessionMap();
	}
}
