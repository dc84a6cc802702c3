// Stand-in for com.ibm.xsp.extlib.component.data.UIFormLayoutColumn (XPages runtime, not served).
package com.ibm.xsp.extlib.component.data;

public class UIFormLayoutColumn extends com.ibm.xsp.component.UIPanelEx {
}
