// Stand-in for com.ibm.xsp.page.FacesPageDriver (XPages runtime, not served): loads a page (XPage or custom
// control) by name and adds its controls under a parent component.
package com.ibm.xsp.page;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public interface FacesPageDriver {
	void loadPage(FacesContext context, String pageName, UIComponent parent);
}
