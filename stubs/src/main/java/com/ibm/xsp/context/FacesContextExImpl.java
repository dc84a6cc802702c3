// Stand-in for com.ibm.xsp.context.FacesContextExImpl (XPages runtime, not served).
package com.ibm.xsp.context;

public abstract class FacesContextExImpl extends FacesContextEx {
}
