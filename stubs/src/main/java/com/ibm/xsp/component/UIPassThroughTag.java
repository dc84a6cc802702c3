// Stand-in for com.ibm.xsp.component.UIPassThroughTag (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIPassThroughTag extends javax.faces.component.UIComponentBase {
	@Override
	public String getFamily() {
		return "com.ibm.xsp.PassThroughTag";
	}
}
