// Stand-in for com.ibm.xsp.component.xp.XspTableCell (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspTableCell extends com.ibm.xsp.component.UIPanelEx {
}
