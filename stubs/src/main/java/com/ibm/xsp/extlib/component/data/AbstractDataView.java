// Stand-in for com.ibm.xsp.extlib.component.data.AbstractDataView (XPages runtime, not served).
package com.ibm.xsp.extlib.component.data;

public abstract class AbstractDataView extends javax.faces.component.UIData {
}
