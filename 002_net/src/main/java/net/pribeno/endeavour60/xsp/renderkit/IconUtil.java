package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.renderkit.html_basic.HtmlRendererUtil;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * An enum with no constants serves as a holder for static helpers and can never be instantiated.
 */
public enum IconUtil {
	;

	/**
	 * Render an icon used on a tree or menu with the following conventions
	 * <p>
	 * if image property starts with icon: - then we render as an i tag with
	 * the rest as its class, e.g. "icon:fa fa-cog" <br>
	 * if image property starts with icon:layer: - a span with one i tag per
	 * layer is rendered; a layer may carry a data-fa-transform after a ';'
	 * <pre>
	 * "icon:layer:fas fa-book-open/fas fa-asterisk;0.6x0.6/far fa-square;1x1"
	 * </pre>
	 * <br> otherwise we render an img tag with the resolved image URL
	 *
	 * @return true if an icon was rendered
	 * @throws IOException
	 */
	public static boolean renderIcon(FacesContext context, ResponseWriter writer, ITreeNode node) throws IOException {
		// Nothing is written and false is returned when the node has no image.
		String image = node.getImage();
		if (EndeavourStrings.isNotEmpty(image)) {
			boolean bootstrapIcon = image.startsWith("icon:");
			if (bootstrapIcon) {
				// The prefix "icon:" (5 characters) is dropped, so "icon:fa fa-cog" leaves the
				// class "fa fa-cog".
				String iconImage = image.substring(5);

	            if (iconImage.startsWith("layer:")) {
	                writer.startElement("span", null);
	                writer.writeAttribute("class", "fa-layers fa-fw", null);
	                // Have a layer:
	                String layerImages = iconImage.substring(6);
	                String layerImageList[] = EndeavourStrings.split(layerImages,'/');
	                for(String layerImage :layerImageList)
    				{
	                	writer.startElement("i", null);
	                	// Only the first ';' splits a part. In "fas fa-asterisk;0.6x0.6", the
	                	// class is "fas fa-asterisk" and the transform is "0.6x0.6".
	                	int semiColPos = layerImage.indexOf(';');
	                	if(semiColPos>=0)
	                	{
		                	String layerImageIcon = layerImage.substring(0,semiColPos);
		                	String dataTransforms = layerImage.substring(semiColPos+1);
		                	writer.writeAttribute("class", layerImageIcon, null);
		                	writer.writeAttribute("data-fa-transform", dataTransforms, null);
	                	}
	                	else
	                		writer.writeAttribute("class", layerImage, null);

	                	writer.endElement("i");
    				}
	                writer.endElement("span");
	            }
	            else
	            {
	                writer.startElement("i", null);
	                writer.writeAttribute("class", iconImage, null);
	                writer.endElement("i");
	            }
			} else {
				writer.startElement("img", null);

				// Any image not marked "icon:" is resolved to a URL and written as an img.
				image = HtmlRendererUtil.getImageURL(context, image);
				writer.writeAttribute("src", image, null);
				String imageAlt = node.getImageAlt();
				if (EndeavourStrings.isNotEmpty(imageAlt)) {
					writer.writeAttribute("alt", imageAlt, null);
					// The alt text is also written as the class.
					writer.writeAttribute("class", imageAlt, null);
				}
				String imageHeight = node.getImageHeight();
				if (EndeavourStrings.isNotEmpty(imageHeight)) {
					writer.writeAttribute("height", imageHeight, null);
				}
				String imageWidth = node.getImageWidth();
				if (EndeavourStrings.isNotEmpty(imageWidth)) {
					writer.writeAttribute("width", imageWidth, null);
				}
				writer.endElement("img");
			}
			return true;
		}
		return false;
	}
}
