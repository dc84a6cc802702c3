// Stand-in for com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dynamicview;

public class UIDynamicViewPanel extends javax.faces.component.UIData {
	public static class DynamicColumn extends javax.faces.component.UIColumn {
	}
}
