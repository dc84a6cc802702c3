// Stand-in for com.ibm.xsp.component.xp.XspTableCell (XPages runtime, not served): a table cell.
package com.ibm.xsp.component.xp;

import com.ibm.xsp.component.UIPanelEx;

public class XspTableCell extends UIPanelEx {
	@Override
	protected String getTagName() {
		return "td";
	}
}
