// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.BreadCrumbsRenderer (XPages Bootstrap
// theme, not served): draws the top nodes of a tree as a Bootstrap breadcrumb list; the last one is the active one.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.extlib.renderkit.html_extended.outline.tree.AbstractTreeRenderer;
import com.ibm.xsp.extlib.tree.ITreeNode;

public class BreadCrumbsRenderer extends AbstractTreeRenderer {
	private static final long serialVersionUID = 1L;
	private final UIComponent component;

	public BreadCrumbsRenderer() {
		this(null);
	}

	public BreadCrumbsRenderer(UIComponent component) {
		this.component = component;
	}

	@Override
	public void render(FacesContext context, UIComponent c, ITreeNode.NodeList tree, ResponseWriter writer) throws IOException {
		super.render(context, c != null ? c : component, tree, writer);
	}

	@Override
	protected String getContainerStyleClass(TreeContextImpl tree) {
		return "breadcrumb";
	}

	/** Each crumb is a list item around the entry; the last one is active. Nested nodes are not shown. */
	@Override
	protected void renderNode(FacesContext context, ResponseWriter writer, TreeContextImpl tree, ITreeNode node) throws IOException {
		writer.startElement("li", null);
		if(node.isSelected() || node.getNodeContext() != null && node.getNodeContext().isLastNode()) {
			writer.writeAttribute("class", "active", null);
		}
		super.renderNode(context, writer, tree, node);
		writer.endElement("li");
	}

	@Override
	protected void renderEntryNode(FacesContext context, ResponseWriter writer, TreeContextImpl tree) throws IOException {
		ITreeNode node = tree.getNode();
		renderEntryItemContent(context, writer, tree, node.isEnabled(), node.isSelected());
	}
}
