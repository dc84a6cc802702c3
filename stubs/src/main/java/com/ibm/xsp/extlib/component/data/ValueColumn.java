// Stand-in for com.ibm.xsp.extlib.component.data.ValueColumn (XPages runtime, not served).
package com.ibm.xsp.extlib.component.data;

public class ValueColumn implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
