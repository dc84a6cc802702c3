// Stand-in for com.ibm.xsp.FacesExceptionEx (XPages runtime, not served).
package com.ibm.xsp;

public class FacesExceptionEx extends javax.faces.FacesException {
	private static final long serialVersionUID = 1L;
}
