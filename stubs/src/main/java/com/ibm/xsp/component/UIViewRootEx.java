// Stand-in for com.ibm.xsp.component.UIViewRootEx (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIViewRootEx extends javax.faces.component.UIViewRoot implements FacesDataProvider, FacesAttrsObject, FacesComponent {
}
