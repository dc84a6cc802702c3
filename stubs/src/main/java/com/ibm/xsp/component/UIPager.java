// Stand-in for com.ibm.xsp.component.UIPager (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIPager extends javax.faces.component.UIPanel {
}
