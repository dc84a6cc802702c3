// Stand-in for com.ibm.xsp.context.FacesContextEx (XPages runtime, not served).
package com.ibm.xsp.context;

public abstract class FacesContextEx extends javax.faces.context.FacesContext {
}
