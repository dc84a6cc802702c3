// Stand-in for com.ibm.xsp.component.FacesDataProvider (XPages runtime, not served).
package com.ibm.xsp.component;

public interface FacesDataProvider {
}
