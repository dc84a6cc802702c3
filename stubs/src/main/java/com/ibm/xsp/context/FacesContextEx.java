// Stand-in for com.ibm.xsp.context.FacesContextEx (XPages runtime, not served): the XPages FacesContext. It wraps
// the JSF implementation's context and adds the class loader of the running application.
package com.ibm.xsp.context;

import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

public abstract class FacesContextEx extends FacesContextWrapper {

	protected FacesContextEx(FacesContext wrapped) {
		super(wrapped);
	}

	/** The current context when it is an XPages one, else null. */
	public static FacesContextEx getCurrentInstance() {
		FacesContext c = FacesContext.getCurrentInstance();
		return c instanceof FacesContextEx ? (FacesContextEx)c : null;
	}

	/** The class loader of the running application's code. */
	public ClassLoader getContextClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}
}
