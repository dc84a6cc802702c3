// Stand-in for com.ibm.xsp.component.FacesAttrsObject (XPages runtime, not served): a control with extra HTML
// attributes.
package com.ibm.xsp.component;

import java.util.List;

import com.ibm.xsp.complex.Attr;

public interface FacesAttrsObject {
	List<Attr> getAttrs();

	void setAttrs(List<Attr> attrs);

	void addAttr(Attr attr);
}
