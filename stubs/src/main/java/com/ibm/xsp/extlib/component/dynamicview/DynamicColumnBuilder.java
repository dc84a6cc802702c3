// Stand-in for com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilder (XPages Extension Library, not served):
// builds the columns of a dynamic view panel for one kind of data.
package com.ibm.xsp.extlib.component.dynamicview;

public interface DynamicColumnBuilder {
	/** Identifies the data the columns were built for; the columns are built again when it changes. */
	String getViewKey();

	void initView();
}
