// Stand-in for com.ibm.xsp.extlib.component.outline.AbstractOutline (XPages runtime, not served).
package com.ibm.xsp.extlib.component.outline;

public abstract class AbstractOutline extends javax.faces.component.UIComponentBase {
}
