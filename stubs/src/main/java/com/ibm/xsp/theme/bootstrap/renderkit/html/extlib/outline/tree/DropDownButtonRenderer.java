// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.DropDownButtonRenderer (XPages
// Bootstrap theme, not served): draws each top node of a tree as a Bootstrap button; a container node becomes a
// dropdown toggle with its children as the menu.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.extlib.renderkit.html_extended.outline.tree.AbstractTreeRenderer;
import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.util.ExtLibUtil;

public class DropDownButtonRenderer extends AbstractTreeRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getContainerTag() {
		return "div";
	}

	@Override
	protected String getContainerStyleClass(TreeContextImpl tree) {
		return tree.getDepth() == 0 ? "btn-toolbar" : "dropdown-menu";
	}

	@Override
	protected void renderTree(FacesContext context, ResponseWriter writer, TreeContextImpl tree, ITreeNode.NodeList list) throws IOException {
		if(tree.getDepth() == 0) {
			super.renderTree(context, writer, tree, list);
		} else {
			writer.startElement("ul", null);
			writer.writeAttribute("class", "dropdown-menu", null);
			renderChildren(context, writer, tree, list);
			writer.endElement("ul");
		}
	}

	@Override
	protected void renderEntryNode(FacesContext context, ResponseWriter writer, TreeContextImpl tree) throws IOException {
		ITreeNode node = tree.getNode();
		if(tree.getDepth() == 1) {
			renderPopupButton(context, writer, tree, node.isEnabled(), node.isSelected());
		} else {
			super.renderEntryNode(context, writer, tree);
		}
	}

	protected void renderPopupButton(FacesContext context, ResponseWriter writer, TreeContextImpl tree, boolean enabled, boolean selected) throws IOException {
		ITreeNode node = tree.getNode();
		boolean popup = node.getType() == ITreeNode.NODE_CONTAINER;
		writer.startElement("div", null);
		writer.writeAttribute("class", "btn-group", null);
		writer.startElement("button", null);
		writer.writeAttribute("type", "button", null);
		String styleClass = ExtLibUtil.concatStyleClasses("btn btn-default", getItemStyleClass(tree, enabled, selected));
		writer.writeAttribute("class", popup ? styleClass + " dropdown-toggle" : styleClass, null);
		if(popup) {
			writer.writeAttribute("data-toggle", "dropdown", null);
		} else if(enabled && notEmpty(findNodeOnClick(tree))) {
			writer.writeAttribute("onclick", findNodeOnClick(tree), null);
		}
		if(!enabled) {
			writer.writeAttribute("disabled", "disabled", null);
		}
		renderEntryItemLabel(context, writer, tree, enabled, selected);
		writePopupImage(context, writer, tree);
		writer.endElement("button");
		if(popup) {
			renderTree(context, writer, tree, (ITreeNode.NodeList)node);
		}
		writer.endElement("div");
	}

	@Override
	protected String getItemRole(TreeContextImpl tree, boolean enabled, boolean selected) {
		return "menuitem";
	}
}
