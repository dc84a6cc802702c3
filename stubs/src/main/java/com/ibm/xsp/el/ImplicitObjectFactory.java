// Stand-in for com.ibm.xsp.el.ImplicitObjectFactory (XPages runtime, not served): contributes the implicit objects
// (variables such as "context" or "view") of a request.
package com.ibm.xsp.el;

import javax.faces.context.FacesContext;

import com.ibm.xsp.context.FacesContextEx;

public interface ImplicitObjectFactory {
	void createImplicitObjects(FacesContextEx context);

	Object getDynamicImplicitObject(FacesContextEx context, String id);

	void destroyImplicitObjects(FacesContext context);

	/** Pairs of object name and class name. */
	String[][] getImplicitObjectList();
}
