// Stand-in for com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dojo.layout;

public class UIDojoTabContainer extends com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent {
}
