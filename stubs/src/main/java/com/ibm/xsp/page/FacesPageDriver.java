// Stand-in for com.ibm.xsp.page.FacesPageDriver (XPages runtime, not served).
package com.ibm.xsp.page;

public interface FacesPageDriver {
}
