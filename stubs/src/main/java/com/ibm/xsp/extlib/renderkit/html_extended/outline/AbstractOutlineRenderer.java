// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.outline.AbstractOutlineRenderer (XPages Extension
// Library, not served): renders an outline component by handing its tree to the tree renderer it chooses.
package com.ibm.xsp.extlib.renderkit.html_extended.outline;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;
import com.ibm.xsp.extlib.tree.ITreeRenderer;
import com.ibm.xsp.extlib.tree.impl.BasicNodeList;

public abstract class AbstractOutlineRenderer extends Renderer {

	protected abstract ITreeRenderer findTreeRenderer(FacesContext context, AbstractOutline outline);

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		if(!component.isRendered()) {
			return;
		}
		AbstractOutline outline = (AbstractOutline)component;
		BasicNodeList root = new BasicNodeList();
		outline.getTreeNodes().forEach(root::addChild);
		context.getResponseWriter().startElement("div", component);
		context.getResponseWriter().writeAttribute("id", component.getClientId(context), null);
		findTreeRenderer(context, outline).render(context, outline, root, context.getResponseWriter());
		context.getResponseWriter().endElement("div");
	}
}
