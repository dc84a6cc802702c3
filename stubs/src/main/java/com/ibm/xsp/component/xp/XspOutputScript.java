// Stand-in for com.ibm.xsp.component.xp.XspOutputScript (XPages runtime, not served): a script block, inline (its
// value) or loaded from a source URL.
package com.ibm.xsp.component.xp;

import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class XspOutputScript extends UIOutput {
	public XspOutputScript() {
		setRendererType(null);
	}

	/** The URL of the script, when it is loaded from one (a "src" value binding). */
	public String getSrc() { return (String)getStateHelper().eval("src"); }

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if(!isRendered()) {
			return;
		}
		ResponseWriter w = context.getResponseWriter();
		w.startElement("script", this);
		w.writeAttribute("type", "text/javascript", null);
		if(getSrc() != null) {
			w.writeURIAttribute("src", getSrc(), null);
		} else if(getValue() != null) {
			w.write(getValue().toString());
		}
		w.endElement("script");
	}
}
