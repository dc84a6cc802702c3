// Stand-in for com.ibm.xsp.extlib.component.data.UIFormLayoutRow (XPages runtime, not served).
package com.ibm.xsp.extlib.component.data;

public class UIFormLayoutRow extends com.ibm.xsp.component.UIPanelEx {
}
