/*
 * Adjusts a Bootstrap widget container so that a "title" facet replaces the default title
 * rendering. The inherited body content is wrapped in an extra div, whose class comes from
 * property 40 and whose id is the client id plus "_body".
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.component.containers.UIWidgetContainer;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.containers.WidgetContainerRenderer;
import com.ibm.xsp.util.FacesUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class EndeavourWidgetContainerRenderer extends WidgetContainerRenderer {

	/**
	 * Property 40 is given a fixed body class name, and every other key goes to the superclass.
	 */
	@Override
	protected Object getProperty(int prop) {
		switch (prop) {
		case 40:
			return "xspWidgetBodyMod"; //$NON-NLS-1$
		default:
			return super.getProperty(prop);
		}
	}

	@Override
	protected void writeTitle(FacesContext context, ResponseWriter w, UIWidgetContainer c) throws IOException {
		// When a title facet is present, only its children are rendered, and the inherited title
		// markup is skipped.
		UIComponent titleFacet = c.getFacet("title");
		if (titleFacet != null) {
			FacesUtil.renderChildren(context, titleFacet);
		} else {
			super.writeTitle(context, w, c);
		}
	}

	@Override
	protected void writeBodyContent(FacesContext facesContext, ResponseWriter writer, UIWidgetContainer container) throws IOException {
		writer.startElement("div", container);
		// The class comes from the overridden property 40, so subclasses can change it through
		// getProperty.
		String className = NullUtil.toString(getProperty(40));
		if (EndeavourStrings.isNotEmpty(className)) {
			writer.writeAttribute("class", className, null);
		}
		writer.writeAttribute("id", container.getClientId(facesContext) + "_body", null);
		super.writeBodyContent(facesContext, writer, container);
		writer.endElement("div");
	}
}
