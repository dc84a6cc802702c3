// Stand-in for com.ibm.xsp.model.AbstractDataSource (XPages runtime, not served).
package com.ibm.xsp.model;

public abstract class AbstractDataSource implements DataSource, java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
