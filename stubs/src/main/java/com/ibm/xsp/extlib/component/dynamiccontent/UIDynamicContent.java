// Stand-in for com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dynamiccontent;

public class UIDynamicContent extends com.ibm.xsp.component.UIPanelEx {
}
