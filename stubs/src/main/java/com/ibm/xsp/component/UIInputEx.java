// Stand-in for com.ibm.xsp.component.UIInputEx (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIInputEx extends javax.faces.component.UIInput implements com.ibm.xsp.stylekit.ThemeControl {
	@Override
	public String getStyleKitFamily() {
		return "InputField.EditBox";
	}
}
