// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.containers.WidgetContainerRenderer (XPages
// Bootstrap theme, not served): renders a widget container as a Bootstrap panel: a heading with the title, then
// the body with the content.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.containers;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import com.ibm.xsp.extlib.component.containers.UIWidgetContainer;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.util.FacesUtil;

public class WidgetContainerRenderer extends Renderer {
	/** Class of a wrapper inside the body (none by default), of the panel, of its heading, of the title, of the body. */
	protected static final int PROP_BODYCONTENTCLASS = 40, PROP_PANELCLASS = 41, PROP_HEADINGCLASS = 42, PROP_TITLECLASS = 43, PROP_BODYCLASS = 44;

	protected Object getProperty(int prop) {
		switch(prop) {
		case PROP_PANELCLASS: return "panel panel-default";
		case PROP_HEADINGCLASS: return "panel-heading";
		case PROP_TITLECLASS: return "panel-title";
		case PROP_BODYCLASS: return "panel-body";
		default: return null;
		}
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		UIWidgetContainer c = (UIWidgetContainer)component;
		ResponseWriter w = context.getResponseWriter();
		w.startElement("div", c);
		w.writeAttribute("id", c.getClientId(context), null);
		w.writeAttribute("class", ExtLibUtil.concatStyleClasses((String)getProperty(PROP_PANELCLASS), c.getStyleClass()), null);
		if(c.getStyle() != null) {
			w.writeAttribute("style", c.getStyle(), null);
		}
		w.startElement("div", c);
		w.writeAttribute("class", getProperty(PROP_HEADINGCLASS), null);
		writeTitle(context, w, c);
		w.endElement("div");
	}

	protected void writeTitle(FacesContext context, ResponseWriter w, UIWidgetContainer c) throws IOException {
		w.startElement("h3", c);
		w.writeAttribute("class", getProperty(PROP_TITLECLASS), null);
		if(c.getTitleBarText() != null) {
			w.writeText(c.getTitleBarText(), null);
		}
		w.endElement("h3");
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		ResponseWriter w = context.getResponseWriter();
		w.startElement("div", component);
		w.writeAttribute("class", getProperty(PROP_BODYCLASS), null);
		writeBodyContent(context, w, (UIWidgetContainer)component);
		w.endElement("div");
	}

	protected void writeBodyContent(FacesContext context, ResponseWriter w, UIWidgetContainer c) throws IOException {
		FacesUtil.renderChildren(context, c);
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		context.getResponseWriter().endElement("div");
	}
}
