/*
 * Renders an image link of the kind Lightbox2 uses. encodeBegin opens an anchor that carries the
 * group, the caption and the full-size image link as data-lightbox, data-title and href, and can
 * add a thumbnail img after them. encodeEnd closes the anchor, so any child content rendered
 * between the two calls ends up inside the link. Values come from the typed getters when the
 * component is a Lightbox2, and from its generic attribute map otherwise. The static
 * getOpenLinkAttrs builds the same three link attributes as a string, for markup written by hand.
 */
package net.pribeno.endeavour60.xsp.control;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class Lightbox2Renderer extends Renderer {

	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent component)
			throws IOException {

		String groupName;
		String caption;
		String photographLink;
		String thumbnailLink;
		String style;
		String styleClass;
		String thumbnailStyle;
		String thumbnailStyleClass;
		if( component instanceof Lightbox2 ) {
			Lightbox2 lb2 = (Lightbox2)component;
			groupName = lb2.getGroupName();
			caption = lb2.getCaption();
			photographLink = lb2.getPhotographLink();
			thumbnailLink = lb2.getThumbnailLink();
			style = lb2.getStyle();
			styleClass = lb2.getStyleClass();
			thumbnailStyle = lb2.getThumbnailStyle();
			thumbnailStyleClass = lb2.getThumbnailStyleClass();
		} else {
			// Any other component type is read through its attribute map instead, so both branches
			// must use the same attribute names.
			Map attrMap = component.getAttributes();
			groupName = NullUtil.toString(attrMap.get("groupName"));
			caption = NullUtil.toString(attrMap.get("caption"));
			photographLink = NullUtil.toString(attrMap.get("photographLink"));
			thumbnailLink = NullUtil.toString(attrMap.get("thumbnailLink"));
			style = NullUtil.toString(attrMap.get("style"));
			styleClass = NullUtil.toString(attrMap.get("styleClass"));
			thumbnailStyle = NullUtil.toString(attrMap.get("thumbnailStyle"));
			thumbnailStyleClass = NullUtil.toString(attrMap.get("thumbnailStyleClass"));
		}

		ResponseWriter writer = facesContext.getResponseWriter();
		
		// Each attribute below is written only when its value is non-empty, so an unset groupName
		// leaves out data-lightbox altogether; the anchor stays open until encodeEnd.
		writer.startElement("a", component);
		if( EndeavourStrings.isNotEmpty(groupName) )
			writer.writeAttribute("data-lightbox", groupName, "groupName");
		if( EndeavourStrings.isNotEmpty(caption) )
			writer.writeAttribute("data-title", caption, "caption");
		if( EndeavourStrings.isNotEmpty(photographLink) )
			writer.writeAttribute("href", photographLink, "photographLink");
		if( EndeavourStrings.isNotEmpty(styleClass) )
			writer.writeAttribute("class", styleClass, "styleClass");
		if( EndeavourStrings.isNotEmpty(style) )
			writer.writeAttribute("style", style, "style");
		if( !EndeavourStrings.isEmpty(thumbnailLink) ) {
			// The thumbnail is the anchor's visible content; when there is no thumbnailLink, only
			// child content appears inside the link.
			writer.startElement("img", component);
				if( EndeavourStrings.isNotEmpty(thumbnailLink) )
					writer.writeAttribute("src", thumbnailLink, "thumbnailLink");
				if( EndeavourStrings.isNotEmpty(caption) ) {
					// The caption serves as the thumbnail's alt and title text as well, matching
					// the data-title on the anchor.
					writer.writeAttribute("alt", caption, "caption");
					writer.writeAttribute("title", caption, "caption");
				}
				if( EndeavourStrings.isNotEmpty(thumbnailStyleClass) )
					writer.writeAttribute("class", thumbnailStyleClass, "thumbnailStyleClass");
				if( EndeavourStrings.isNotEmpty(thumbnailStyle) )
					writer.writeAttribute("style", thumbnailStyle, "thumbnailStyle");
			writer.endElement("img");
		}
	}

	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent component)
				throws IOException {
		ResponseWriter writer = facesContext.getResponseWriter();
		// Closes the anchor that encodeBegin left open, so it relies on encodeBegin having run
		// first for the same component.
		writer.endElement("a");
	}

	/**
	 * Returns text such as href="big.jpg" data-lightbox="g1" data-title="Cap" for use inside an
	 * opening a tag that the caller writes; groupName and caption are XML-encoded before they are
	 * placed in quotes.
	 */
	public static String getOpenLinkAttrs( String imageUrl, String caption, String groupName) {
		StringBuilder imageLink = new StringBuilder();
		imageLink.append("href=\"");
		imageLink.append(imageUrl);
		imageLink.append("\" data-lightbox=\"");
		imageLink.append(EndeavourStrings.xmlEncode(groupName));
		imageLink.append("\" data-title=\"");
		imageLink.append(EndeavourStrings.xmlEncode(caption));
		imageLink.append("\"");
		return ( imageLink.toString() );
	}
}
