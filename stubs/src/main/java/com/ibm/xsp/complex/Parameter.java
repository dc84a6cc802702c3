// Stand-in for com.ibm.xsp.complex.Parameter (XPages runtime, not served).
package com.ibm.xsp.complex;

public class Parameter implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
