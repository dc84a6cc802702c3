// Stand-in for com.ibm.xsp.model.AbstractDataSource (XPages runtime, not served): a data source published under a
// variable name.
package com.ibm.xsp.model;

import java.io.Serializable;

public abstract class AbstractDataSource implements DataSource, Serializable {
	private static final long serialVersionUID = 1L;
	private String var;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	/** The object published under the variable. */
	public abstract Object getDataObject();
}
