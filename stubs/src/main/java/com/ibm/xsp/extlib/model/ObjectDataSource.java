// Stand-in for com.ibm.xsp.extlib.model.ObjectDataSource (XPages Extension Library, not served): a data source
// whose object is made by a method binding (its "createObject" code), once for the data source.
package com.ibm.xsp.extlib.model;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

import com.ibm.xsp.model.AbstractDataSource;

public class ObjectDataSource extends AbstractDataSource {
	private static final long serialVersionUID = 1L;
	private transient MethodBinding createObject;
	private Object dataObject;

	public MethodBinding getCreateObject() {
		return createObject;
	}

	public void setCreateObject(MethodBinding createObject) {
		this.createObject = createObject;
	}

	@Override
	public Object getDataObject() {
		if(dataObject == null && createObject != null) {
			dataObject = createObject.invoke(FacesContext.getCurrentInstance(), new Object[0]);
		}
		return dataObject;
	}
}
