// Stand-in for com.ibm.xsp.component.xp.XspTableCell (XPages runtime, not served): a table cell, spanning its
// "colspan" columns (a value or a value binding).
package com.ibm.xsp.component.xp;

import java.io.IOException;

import javax.faces.context.FacesContext;

import com.ibm.xsp.component.UIPanelEx;

public class XspTableCell extends UIPanelEx {
	@Override
	protected String getTagName() {
		return "td";
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		super.encodeBegin(context);
		Object colspan = getAttributes().get("colspan");
		if(isRendered() && getRendererType() == null && colspan != null) {
			context.getResponseWriter().writeAttribute("colspan", colspan.toString(), null);
		}
	}
}
