// Stand-in for com.ibm.xsp.component.xp.XspOutputText (XPages runtime, not served): a text written in a span.
package com.ibm.xsp.component.xp;

import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class XspOutputText extends UIOutput {
	public XspOutputText() {
		setRendererType(null);
	}

	public String getStyle() { return (String)getStateHelper().eval("style"); }
	public void setStyle(String style) { getStateHelper().put("style", style); }

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if(!isRendered()) {
			return;
		}
		ResponseWriter w = context.getResponseWriter();
		w.startElement("span", this);
		w.writeAttribute("id", getClientId(context), null);
		if(getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		Object value = getValue();
		if(value != null) {
			w.writeText(getConverter() != null ? getConverter().getAsString(context, this, value) : value.toString(), this, null);
		}
		w.endElement("span");
	}
}
