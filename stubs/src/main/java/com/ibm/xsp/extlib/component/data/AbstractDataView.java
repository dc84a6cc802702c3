// Stand-in for com.ibm.xsp.extlib.component.data.AbstractDataView (XPages Extension Library, not served): a data
// iterator shown as a table of value columns.
package com.ibm.xsp.extlib.component.data;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIData;

public abstract class AbstractDataView extends UIData {
	@SuppressWarnings("unchecked")
	public List<ValueColumn> getExtraColumns() {
		List<ValueColumn> l = (List<ValueColumn>)getStateHelper().get("extraColumns");
		return l == null ? new ArrayList<>() : l;
	}

	public void addExtraColumn(ValueColumn column) {
		getStateHelper().add("extraColumns", column);
	}
}
