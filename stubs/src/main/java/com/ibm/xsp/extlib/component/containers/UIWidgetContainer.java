// Stand-in for com.ibm.xsp.extlib.component.containers.UIWidgetContainer (XPages runtime, not served).
package com.ibm.xsp.extlib.component.containers;

public class UIWidgetContainer extends com.ibm.xsp.component.UIPanelEx {
}
