// Stand-in for com.ibm.xsp.complex.Attr (XPages runtime, not served).
package com.ibm.xsp.complex;

public class Attr implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
