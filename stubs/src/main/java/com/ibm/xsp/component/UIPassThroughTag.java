// Stand-in for com.ibm.xsp.component.UIPassThroughTag (XPages runtime, not served): a plain HTML tag of a page,
// written around its children.
package com.ibm.xsp.component;

import java.io.IOException;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class UIPassThroughTag extends UIComponentBase {
	private String tag;

	@Override
	public String getFamily() {
		return "com.ibm.xsp.PassThroughTag";
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		context.getResponseWriter().startElement(tag, this);
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		context.getResponseWriter().endElement(tag);
	}
}
