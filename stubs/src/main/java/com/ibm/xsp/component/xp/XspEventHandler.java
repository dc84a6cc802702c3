// Stand-in for com.ibm.xsp.component.xp.XspEventHandler (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspEventHandler extends javax.faces.component.UIComponentBase {
	@Override
	public String getFamily() {
		return "com.ibm.xsp.EventHandler";
	}
}
