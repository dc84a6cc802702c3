// Stand-in for com.ibm.xsp.extlib.component.util.DynamicUIUtil (XPages Extension Library, not served): helpers for
// changing the control tree while a request runs.
package com.ibm.xsp.extlib.component.util;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import com.ibm.commons.extension.ExtensionManager;
import com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent;
import com.ibm.xsp.page.FacesPageDriver;

public class DynamicUIUtil {

	/** The first page driver registered as a service of the application, or null. */
	public static FacesPageDriver findDefaultPageDriver(FacesContext context) {
		List<FacesPageDriver> drivers = ExtensionManager.findServices(null, Thread.currentThread().getContextClassLoader(),
				FacesPageDriver.class.getName(), FacesPageDriver.class);
		return drivers.isEmpty() ? null : drivers.get(0);
	}

	/**
	 * Removes the children of <code>component</code>, and its facets too when <code>facets</code>. A
	 * dynamic content first keeps what it had as the templates it shows from.
	 */
	public static void removeChildren(UIComponent component, boolean facets) {
		if(component instanceof UIDynamicContent) {
			((UIDynamicContent)component).keepTemplates();
		}
		for(UIComponent child : component.getChildren().toArray(new UIComponent[0])) {
			child.setParent(null);
		}
		component.getChildren().clear();
		if(facets) {
			component.getFacets().clear();
		}
	}
}
