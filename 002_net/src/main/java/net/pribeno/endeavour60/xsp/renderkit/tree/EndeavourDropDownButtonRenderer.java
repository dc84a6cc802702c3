/*
 * Renders a tree node as a Bootstrap drop-down button followed by its menu. renderPopupButton
 * writes the button, wrapped in a btn-group div unless the node's role is "create", then hands the
 * node to renderChildren2, which writes the children as ul/li markup and recurses into each child
 * of type 1 to nest sub menus. Every type-1 node gets dropdown-toggle markup and an id built from
 * the shared currentNestPos letter. The getItemStyleClass and getItemStyle overrides add an
 * EndeavourTreeNode's wrapper class and style to the inherited values.
 */
package net.pribeno.endeavour60.xsp.renderkit.tree;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.DropDownButtonRenderer;
import com.ibm.xsp.util.JSUtil;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.xsp.control.EndeavourContainerTreeNode;
import net.pribeno.endeavour60.xsp.renderkit.IconUtil;
import net.pribeno.endeavour60.xsp.tree.EndeavourSeparatorTreeNode;
import net.pribeno.endeavour60.xsp.tree.EndeavourTreeNode;

public class EndeavourDropDownButtonRenderer extends DropDownButtonRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Letter passed to getClientId as the id suffix for each type-1 node, then advanced by one, so
	 * the first toggle gets 'a', the next 'b', and so on. Nothing shown resets it, so it keeps
	 * counting across every render done by this instance.
	 */
	private char currentNestPos = 'a';

	protected void renderPopupButton(FacesContext context, ResponseWriter writer, TreeContextImpl tree, boolean bEnabled, boolean bSelected)
			throws IOException {
		// Type 1 marks a node that opens a sub menu; it selects the toggle id and attributes,
		// blocks the direct onclick, and adds the popup image.
		boolean bPopup = tree.getNode().getType() == 1;
		
		String role = tree.getNode().getRole();
		// The same role test is repeated when closing, so the div is opened and closed together.
		if (!"create".equals(role)) {
			writer.startElement("div", null);
			writer.writeAttribute("class", "btn-group", null);
		}

		writer.startElement("button", null);
		writer.writeAttribute("type", "button", null);
		
		String style = tree.getNode().getStyle();
		if (EndeavourStrings.isNotEmpty(style)) {
			writer.writeAttribute("style", style, "style");
		}

		// Now styleClass
		String styleClass = tree.getNode().getStyleClass();
		if (bPopup) {
			// The id is taken before the increment; for a popup button whose sub menu also holds a
			// popup, the button gets 'a' and the inner toggle 'b'.
			String clientId = tree.getClientId(context, String.valueOf(this.currentNestPos), 1);
			this.currentNestPos++;
			if (EndeavourStrings.isNotEmpty(clientId)) {
				writer.writeAttribute("id", clientId, null);
			}
			styleClass = ExtLibUtil.concatStyleClasses(styleClass, "dropdown-toggle");
			writer.writeAttribute("data-toggle", "dropdown", null);
		}
		if (EndeavourStrings.isNotEmpty(styleClass)) {
			writer.writeAttribute("class", styleClass, "styleClass");
		}

		// A plain enabled button acts directly: an onclick wins over an href, and an href becomes
		// a window.location.href assignment with the formatted link escaped as a JavaScript
		// string.
		if (!bPopup && bEnabled) {
			String sHref = tree.getNode().getHref();
			String sOnClick = findNodeOnClick(tree);
			if (EndeavourStrings.isNotEmpty(sOnClick)) {
				writer.writeAttribute("onclick", sOnClick, null);
			} else if (EndeavourStrings.isNotEmpty(sHref)) {
				StringBuilder b = new StringBuilder();
				b.append("window.location.href='");
				JSUtil.appendJavaScriptString(b, RenderUtil.formatLinkRef(context, sHref));
				b.append("'");
				writer.writeAttribute("onclick", b.toString(), null);
			}
		}
		
		if (IconUtil.renderIcon(context, writer, tree.getNode())) {

		}

		String sLabel = tree.getNode().getLabel();
		if (EndeavourStrings.isNotEmpty(sLabel)) {
			writer.writeText(sLabel, "label");
		}
		if (bPopup) {
			writePopupImage(context, writer, tree);
		}
		writer.endElement("button");
		JSUtil.writeln(writer);

		// The menu is written after the button closes but inside the btn-group div, so it sits
		// beside its toggle.
		renderChildren2(context, writer, tree, tree.getNode());
		
		if (!"create".equals(role)) {
			writer.endElement("div");
		}
		JSUtil.writeln(writer);
	}

	protected void renderChildren2(FacesContext context, ResponseWriter writer, final TreeContextImpl mainTree, ITreeNode tree) throws IOException {

		// A null iterator means no children, and then no ul is written at all.
		ITreeNode.NodeIterator nodeIterator = tree.iterateChildren(0, Integer.MAX_VALUE);

		if (nodeIterator != null) {
			writer.startElement("ul", null);

			String treeStyle = "z-index: 1029 !important";
			writer.writeAttribute("style", treeStyle, null);

			// Now styleClass
			String treeClass = "dropdown-menu";
			// Only container nodes can add their own menu class to the fixed dropdown-menu class.
			if (tree instanceof EndeavourContainerTreeNode) {
				EndeavourContainerTreeNode eTree = (EndeavourContainerTreeNode) tree;
				treeClass = ExtLibUtil.concatStyleClasses(treeClass, eTree.getMenuStyleClass());
			}
			writer.writeAttribute("class", treeClass, null);

			while (nodeIterator.hasNext()) {
				ITreeNode node = nodeIterator.next();

				writer.startElement("li", null);
				writer.writeAttribute("class", "menu-item", null);
				
				// A separator node with a label becomes a group heading; without one it becomes a
				// horizontal rule, the same as any node of type 3.
				if (node instanceof EndeavourSeparatorTreeNode) {
					EndeavourSeparatorTreeNode sepNode = (EndeavourSeparatorTreeNode) node;
					String label = sepNode.getLabel();
					if (EndeavourStrings.isNotEmpty(label)) {
						writer.startElement("div", null);
						writer.writeAttribute("class", "cms-menu-group", null);
						writer.startElement("div", null);
						writer.writeText(label, null);
						writer.endElement("div");
						writer.endElement("div");
					} else {
						// Render separator	
						writer.startElement("hr", null);
						writer.writeAttribute("class", "cms-menu-separator", null);
						writer.endElement("hr");
					}					
				} else if (node.getType() == 3) {
					// Render separator	
					writer.startElement("hr", null);
					writer.writeAttribute("class", "cms-menu-separator", null);
					writer.endElement("hr");
				} else if (node.isEnabled()) {
					boolean bLink = false;

					String sHref = node.getHref();
					if (EndeavourStrings.isNotEmpty(sHref)) {
						writer.startElement("a", null);
						bLink = true;

						String role = node.getRole();
						if (EndeavourStrings.isNotEmpty(role)) {
							writer.writeAttribute("role", role, null);
						}

						RenderUtil.writeLinkAttribute(context, writer, sHref);
					} else {
						// The onclick is read from the node itself here, unlike the top-level
						// button, which uses findNodeOnClick.
						String sOnClick = node.getOnClick();
						if (EndeavourStrings.isNotEmpty(node.getOnClick())) {
							writer.startElement("a", null);
							bLink = true;

							writer.writeAttribute("href", "javascript:;", null);
							writer.writeAttribute("onclick", "javascript:" + sOnClick, null);
						} else {
							// A type-1 node with neither href nor onclick becomes the anchor that
							// toggles its nested sub menu, consuming the next nest letter.
							if (node.getType() == 1) {
								// Sub Menu
								writer.startElement("a", null);
								String clientId = mainTree.getClientId(context, String.valueOf(currentNestPos), 1);
								this.currentNestPos++;

								if (EndeavourStrings.isNotEmpty(clientId)) {
									writer.writeAttribute("id", clientId, null);
								}
								writer.writeAttribute("class", "dropdown-toggle", null);
								writer.writeAttribute("data-toggle", "dropdown", null);
								bLink = true;
							}
						}
					}
					
					if (IconUtil.renderIcon(context, writer, node)) {

					}

					String label = node.getLabel();
					if (EndeavourStrings.isNotEmpty(label)) {
						writer.writeText(label, null);
					}

					if (bLink) {
						writer.endElement("a");
					}
				}

				// Recursion places the nested ul inside the same li after the anchor; it runs for
				// any type-1 child, even a disabled one.
				if (node.getType() == 1) {
					this.renderChildren2(context, writer, mainTree, node);
				}

				// Close the list item
				writer.endElement("li");
			}
			// Close the unordered list
			writer.endElement("ul");
		}
	}

	/**
	 * Chooses the anchor in order: an href link, else a javascript:; link carrying the onclick,
	 * else a bare anchor when alwaysRenderItemLink asks for one. The closing test matches the
	 * opening, since bRenderLinks always leaves bHasLink true.
	 */
	protected void renderEntryItemContent(FacesContext context, ResponseWriter writer, final TreeContextImpl tree, boolean bEnabled, boolean bSelected)
			throws IOException {
		boolean bHasLink = false;
		boolean bRenderLinks = alwaysRenderItemLink(tree, bEnabled, bSelected);
		if (bEnabled) {
			String sHref = tree.getNode().getHref();
			if (EndeavourStrings.isNotEmpty(sHref)) {
				bHasLink = true;
				writer.startElement("a", null);
				String role = getItemRole(tree, bEnabled, bSelected);
				if (EndeavourStrings.isNotEmpty(role)) {
					writer.writeAttribute("role", role, null);
				}
				RenderUtil.writeLinkAttribute(context, writer, sHref);
			} else {
				String sOnClick = findNodeOnClick(tree);
				if (EndeavourStrings.isNotEmpty(sOnClick)) {
					bHasLink = true;
					writer.startElement("a", null);
					writer.writeAttribute("href", "javascript:;", null);
					writer.writeAttribute("onclick", "javascript:" + sOnClick, null);
				}
			}
		}

		if (!bHasLink && bRenderLinks) {
			bHasLink = true;
			writer.startElement("a", null);
		}

		if (bHasLink) {
			renderEntryItemLinkAttributes(context, writer, tree, bEnabled, bSelected);
		}
		
		if (IconUtil.renderIcon(context, writer, tree.getNode())) {

		}

		this.renderEntryItemLabel(context, writer, tree, bEnabled, bSelected);
		this.writePopupImage(context, writer, tree);
		if (bHasLink || bRenderLinks) {
			writer.endElement("a");
			// Records this entry as the rendered action once its anchor is closed.
			tree.markCurrentAsAction();
		}
	}

	
	
	/**
	 * Appends the node's wrapper class to the inherited item class, so an EndeavourTreeNode with
	 * wrapper "x" yields the inherited classes plus "x".
	 */
	@Override
	protected String getItemStyleClass(TreeContextImpl tree, boolean enabled, boolean selected) {
		String sStyleClass = super.getItemStyleClass(tree, enabled, selected);
		
		ITreeNode node = tree.getNode();
		if (node instanceof EndeavourTreeNode) {
			sStyleClass = ExtLibUtil.concatStyleClasses(sStyleClass, ((EndeavourTreeNode) node).getWrapperStyleClass());
		}

		return sStyleClass;
	}

	@Override
	protected String getItemStyle(TreeContextImpl tree, boolean enabled, boolean selected) {
		// Wrapper style is merged with the inherited item style the same way, only for
		// EndeavourTreeNode instances.
		String sStyle = super.getItemStyle(tree, enabled, selected);
		
		ITreeNode node = tree.getNode();
		if (node instanceof EndeavourTreeNode) {
			sStyle = ExtLibUtil.concatStyles(sStyle, ((EndeavourTreeNode) node).getWrapperStyle());
		}

		return sStyle;
	}
}
