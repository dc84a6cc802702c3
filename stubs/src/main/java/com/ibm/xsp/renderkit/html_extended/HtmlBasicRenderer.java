// Stand-in for com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer (XPages runtime, not served): the base of the
// HTML renderers; it renders the children of a component that has no renderer for them.
package com.ibm.xsp.renderkit.html_extended;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

public class HtmlBasicRenderer extends Renderer {
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		for(UIComponent child : component.getChildren()) {
			child.encodeAll(context);
		}
	}
}
