package net.pribeno.endeavour60.xsp.renderkit.tree;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.BreadCrumbsRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Breadcrumb renderer that puts an optional icon element before each entry's label and a chevron
 * separator between entries.
 */
public class EndeavourBreadCrumbsTreeRenderer extends BreadCrumbsRenderer {

	private static final long serialVersionUID = 1L;

	public EndeavourBreadCrumbsTreeRenderer() {
		super();
	}

	public EndeavourBreadCrumbsTreeRenderer(UIComponent component) {
		super(component);
	}

	/**
	 * Every entry goes through the icon-aware path, so breadcrumb entries all share the same
	 * markup.
	 */
	protected void renderEntryNode(FacesContext context, ResponseWriter writer, final TreeContextImpl tree) throws IOException {
		renderEntryItemContentWithIcon(context, writer, tree);
	}

	protected void renderEntryItemContentWithIcon(FacesContext context, ResponseWriter writer, final TreeContextImpl tree) throws IOException {
		ITreeNode node = tree.getNode();

		// Start from checking enabled state of this node.
		boolean bHasLink = false;
		boolean bEnabled = node.isEnabled();
		boolean bSelected = node.isSelected();
		// When true, an anchor is opened even for disabled nodes or nodes with no href or onclick,
		// so the entry keeps link styling.
		boolean bRenderLinks = alwaysRenderItemLink(tree, bEnabled, bSelected);
		// Section of rendering the link - if necessary.
		if (bEnabled) {
			// First check if we have a node href.
			String sHref = node.getHref();
			if (EndeavourStrings.isNotEmpty(sHref)) {
				bHasLink = true;
				writer.startElement("a", null);
				String role = getItemRole(tree, bEnabled, bSelected);
				if (EndeavourStrings.isNotEmpty(role)) {
					writer.writeAttribute("role", role, null);
				}
				RenderUtil.writeLinkAttribute(context, writer, sHref);
			} else {
				// Second check for an onclick action
				String sOnClick = findNodeOnClick(tree);
				if (EndeavourStrings.isNotEmpty(sOnClick)) {
					bHasLink = true;
					writer.startElement("a", null);
					writer.writeAttribute("href", "javascript:;", null);
					writer.writeAttribute("onclick", "javascript:" + sOnClick, null);
				}
			}
		}

		// Reached when nothing above opened an anchor; the bare anchor keeps the end tag below
		// balanced.
		if (!bHasLink && bRenderLinks) { // the <a> tag might be allowed to exist
			// without the href
			bHasLink = true;
			writer.startElement("a", null);
		}

		if (bHasLink) { // The <a> tag was open (partially)
			renderEntryItemLinkAttributes(context, writer, tree, bEnabled, bSelected);
		}

		String sStyleClass = node.getStyleClass();
		String sStyle = node.getStyle();
		// The icon element is written only when the node has a class or a style, so plain text
		// entries get no empty element.
		if (EndeavourStrings.isNotEmpty(sStyleClass) || EndeavourStrings.isNotEmpty(sStyle)) {
			writer.startElement("i", null);
			if (EndeavourStrings.isNotEmpty(sStyleClass)) {
				writer.writeAttribute("class", sStyleClass, null);
			}
			if (EndeavourStrings.isNotEmpty(sStyle)) {
				writer.writeAttribute("style", sStyle, null);
			}
			writer.endElement("i");
		}

		String sLabel = node.getLabel();
		if (EndeavourStrings.isNotEmpty(sLabel)) {
			writer.startElement("span", null);
			writer.writeText(sLabel, null);
			writer.endElement("span");
		}

		// Whenever bRenderLinks is true, bHasLink is already true, so this closes exactly the
		// anchor opened above.
		if (bHasLink || bRenderLinks) { // The <a> tag was open => let's close
										// it.
			writer.endElement("a");

			// Save a link to the entry that actually got rendered.
			tree.markCurrentAsAction();
		}	
		
		// The chevron goes on every node except the last, so a trail of one entry shows
		// none.
		if (!node.getNodeContext().isLastNode()) {
			writer.startElement("span", null);
			writer.writeAttribute("style", "padding:0 5px;color:#bbb;font-size:13px;", null);
			writer.startElement("i", null);
			writer.writeAttribute("class", "fas fa-angle-right", null);
			writer.endElement("i");
			writer.endElement("span");
		}
	}
}
