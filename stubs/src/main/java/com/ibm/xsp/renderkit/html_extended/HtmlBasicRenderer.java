// Stand-in for com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer (XPages runtime, not served): the base of the
// HTML renderers, which write the component's id.
package com.ibm.xsp.renderkit.html_extended;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class HtmlBasicRenderer extends Renderer {

	/** Writes the client id as the id, unless the id was made up by JSF and <code>always</code> is false. */
	protected void writeId(ResponseWriter writer, FacesContext context, UIComponent component, boolean always) throws IOException {
		String id = component.getId();
		if(always || id != null && !id.startsWith(UIViewRoot.UNIQUE_ID_PREFIX)) {
			writer.writeAttribute("id", component.getClientId(context), "id");
		}
	}
}
