// Stand-in for com.ibm.xsp.model.DataContextImpl (XPages runtime, not served): a data context holding its value,
// and the row index published under the index variable.
package com.ibm.xsp.model;

import java.io.Serializable;

public class DataContextImpl implements DataContext, Serializable {
	private static final long serialVersionUID = 1L;
	private String var;
	private String indexVar;
	private Object value;
	private int rowIndex;

	@Override
	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public String getIndexVar() {
		return indexVar;
	}

	public void setIndexVar(String indexVar) {
		this.indexVar = indexVar;
	}

	@Override
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
