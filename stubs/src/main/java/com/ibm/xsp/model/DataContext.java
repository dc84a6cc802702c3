// Stand-in for com.ibm.xsp.model.DataContext (XPages runtime, not served): a named value that a control publishes
// to the expressions of its content.
package com.ibm.xsp.model;

public interface DataContext {
	String getVar();

	Object getValue();
}
