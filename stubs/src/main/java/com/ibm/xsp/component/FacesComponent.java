// Stand-in for com.ibm.xsp.component.FacesComponent (XPages runtime, not served).
package com.ibm.xsp.component;

public interface FacesComponent {
}
