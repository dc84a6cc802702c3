// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.DropDownButtonRenderer (XPages runtime, not served).
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline;

public class DropDownButtonRenderer extends com.ibm.xsp.extlib.renderkit.html_extended.outline.AbstractOutlineRenderer {
}
