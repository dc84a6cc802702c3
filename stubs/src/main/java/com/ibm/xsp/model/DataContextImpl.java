// Stand-in for com.ibm.xsp.model.DataContextImpl (XPages runtime, not served).
package com.ibm.xsp.model;

public class DataContextImpl implements DataContext, java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
