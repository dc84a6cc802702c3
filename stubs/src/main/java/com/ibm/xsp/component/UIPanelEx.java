// Stand-in for com.ibm.xsp.component.UIPanelEx (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIPanelEx extends javax.faces.component.UIPanel implements FacesDataProvider, FacesAttrsObject, FacesComponent {
}
