// Stand-in for com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilderFactory (XPages Extension Library, not
// served): gives the column builder for a panel's data model, or null when it does not know the data.
package com.ibm.xsp.extlib.component.dynamicview;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public abstract class DynamicColumnBuilderFactory {
	public abstract DynamicColumnBuilder createColumnBuilder(FacesContext context, UIDynamicViewPanel viewPanel, DataModel<?> dataModel);
}
