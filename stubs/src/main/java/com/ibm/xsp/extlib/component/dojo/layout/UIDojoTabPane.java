// Stand-in for com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabPane (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dojo.layout;

public class UIDojoTabPane extends com.ibm.xsp.component.UIPanelEx {
}
