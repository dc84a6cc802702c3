// Stand-in for com.ibm.xsp.component.FacesAttrsObject (XPages runtime, not served).
package com.ibm.xsp.component;

public interface FacesAttrsObject {
}
