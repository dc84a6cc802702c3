// Part of the stand-in for the XPages Extension Library tree renderers (not served): the common base of the tree
// renderers (breadcrumbs, dropdown buttons). It walks the tree with a TreeContextImpl cursor and writes each node
// as a list item holding a link (href or onclick) with the node's label; container nodes nest their children.
package com.ibm.xsp.extlib.renderkit.html_extended.outline.tree;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.ITreeRenderer;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;

/**
 * This base class writes the ul and li markup itself. In the Extension Library, the abstract tree
 * renderer leaves the markup to subclasses such as the HTML list renderer.
 */
public abstract class AbstractTreeRenderer implements ITreeRenderer {
	private static final long serialVersionUID = 1L;

	/** The cursor of a tree walk: the component drawn, the current node and the nodes above it. */
	public class TreeContextImpl {
		private final UIComponent component;
		private final Deque<ITreeNode> path = new ArrayDeque<>();
		private final List<ITreeNode> actionNodes = new ArrayList<>();

		public TreeContextImpl(UIComponent component) {
			this.component = component;
		}

		public UIComponent getComponent() {
			return component;
		}

		public ITreeNode getNode() {
			return path.peek();
		}

		/** 1 for the top nodes of the tree. */
		public int getDepth() {
			return path.size();
		}

		/** An id below the component's: its client id, the level and the suffix. */
		public String getClientId(FacesContext context, String suffix, int level) {
			return component == null ? null : component.getClientId(context) + "_" + level + "_" + suffix;
		}

		/** Records that the current node was written as a link. */
		public void markCurrentAsAction() {
			actionNodes.add(getNode());
		}

		void push(ITreeNode node) {
			path.push(node);
		}

		void pop() {
			path.pop();
		}
	}

	@Override
	public void render(FacesContext context, UIComponent component, ITreeNode.NodeList tree, ResponseWriter writer) throws IOException {
		renderTree(context, writer, new TreeContextImpl(component), tree);
	}

	protected String getContainerTag() { return "ul"; }
	protected String getContainerStyleClass(TreeContextImpl tree) { return null; }

	protected void renderTree(FacesContext context, ResponseWriter writer, TreeContextImpl tree, ITreeNode.NodeList list) throws IOException {
		writer.startElement(getContainerTag(), null);
		String styleClass = getContainerStyleClass(tree);
		if(styleClass != null) {
			writer.writeAttribute("class", styleClass, null);
		}
		renderChildren(context, writer, tree, list);
		writer.endElement(getContainerTag());
	}

	/** Writes each rendered child of <code>list</code> through renderEntryNode. */
	protected void renderChildren(FacesContext context, ResponseWriter writer, TreeContextImpl tree, ITreeNode.NodeList list) throws IOException {
		ITreeNode.NodeIterator it = list.iterateChildren(0, Integer.MAX_VALUE);
		while(it != null && it.hasNext()) {
			ITreeNode node = it.next();
			if(node.isRendered()) {
				renderNode(context, writer, tree, node);
			}
		}
	}

	/** Makes <code>node</code> the current node and writes it through renderEntryNode. */
	protected void renderNode(FacesContext context, ResponseWriter writer, TreeContextImpl tree, ITreeNode node) throws IOException {
		tree.push(node);
		try {
			renderEntryNode(context, writer, tree);
		} finally {
			tree.pop();
		}
	}

	protected void renderEntryNode(FacesContext context, ResponseWriter writer, TreeContextImpl tree) throws IOException {
		ITreeNode node = tree.getNode();
		boolean enabled = node.isEnabled(), selected = node.isSelected();
		writer.startElement("li", null);
		String styleClass = getItemStyleClass(tree, enabled, selected), style = getItemStyle(tree, enabled, selected);
		if(styleClass != null && !styleClass.isEmpty()) {
			writer.writeAttribute("class", styleClass, null);
		}
		if(style != null && !style.isEmpty()) {
			writer.writeAttribute("style", style, null);
		}
		if(node.getType() == ITreeNode.NODE_SEPARATOR) {
			writer.startElement("hr", null);
			writer.endElement("hr");
		} else {
			renderEntryItemContent(context, writer, tree, enabled, selected);
			if(node instanceof ITreeNode.NodeList) {
				renderTree(context, writer, tree, (ITreeNode.NodeList)node);
			}
		}
		writer.endElement("li");
	}

	protected void renderEntryItemContent(FacesContext context, ResponseWriter writer, TreeContextImpl tree, boolean enabled, boolean selected) throws IOException {
		ITreeNode node = tree.getNode();
		String href = node.getHref(), onClick = findNodeOnClick(tree);
		boolean link = enabled && (notEmpty(href) || notEmpty(onClick)) || alwaysRenderItemLink(tree, enabled, selected);
		if(link) {
			writer.startElement("a", null);
			String role = getItemRole(tree, enabled, selected);
			if(notEmpty(role)) {
				writer.writeAttribute("role", role, null);
			}
			if(enabled && notEmpty(href)) {
				RenderUtil.writeLinkAttribute(context, writer, href);
			} else if(enabled && notEmpty(onClick)) {
				writer.writeAttribute("href", "javascript:;", null);
				writer.writeAttribute("onclick", "javascript:" + onClick, null);
			}
			renderEntryItemLinkAttributes(context, writer, tree, enabled, selected);
		}
		renderEntryItemLabel(context, writer, tree, enabled, selected);
		writePopupImage(context, writer, tree);
		if(link) {
			writer.endElement("a");
			tree.markCurrentAsAction();
		}
	}

	protected boolean alwaysRenderItemLink(TreeContextImpl tree, boolean enabled, boolean selected) {
		return false;
	}

	protected String getItemRole(TreeContextImpl tree, boolean enabled, boolean selected) {
		return null;
	}

	protected String findNodeOnClick(TreeContextImpl tree) {
		return tree.getNode().getOnClick();
	}

	protected void renderEntryItemLinkAttributes(FacesContext context, ResponseWriter writer, TreeContextImpl tree, boolean enabled, boolean selected) throws IOException {
		String title = tree.getNode().getTitle();
		if(notEmpty(title)) {
			writer.writeAttribute("title", title, null);
		}
	}

	protected void renderEntryItemLabel(FacesContext context, ResponseWriter writer, TreeContextImpl tree, boolean enabled, boolean selected) throws IOException {
		String label = tree.getNode().getLabel();
		if(notEmpty(label)) {
			writer.writeText(label, null);
		}
	}

	/** The caret after the label of a node that opens a menu. */
	protected void writePopupImage(FacesContext context, ResponseWriter writer, TreeContextImpl tree) throws IOException {
		if(tree.getNode().getType() == ITreeNode.NODE_CONTAINER) {
			writer.startElement("span", null);
			writer.writeAttribute("class", "caret", null);
			writer.endElement("span");
		}
	}

	protected String getItemStyleClass(TreeContextImpl tree, boolean enabled, boolean selected) {
		String c = ExtLibUtil.concatStyleClasses(tree.getNode().getStyleClass(), selected ? "active" : null);
		return ExtLibUtil.concatStyleClasses(c, enabled ? null : "disabled");
	}

	protected String getItemStyle(TreeContextImpl tree, boolean enabled, boolean selected) {
		return tree.getNode().getStyle();
	}

	protected static boolean notEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
