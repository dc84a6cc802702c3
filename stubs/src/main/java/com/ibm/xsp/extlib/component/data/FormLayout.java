// Stand-in for com.ibm.xsp.extlib.component.data.FormLayout (XPages runtime, not served).
package com.ibm.xsp.extlib.component.data;

public abstract class FormLayout extends com.ibm.xsp.component.UIPanelEx {
}
