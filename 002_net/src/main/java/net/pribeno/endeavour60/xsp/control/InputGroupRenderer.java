package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Renders a bootstrap input group
 */
public class InputGroupRenderer extends HtmlBasicRenderer {
	private enum IconPosition {
		// Some constants for our icon position or endcap position
		Before, After;

		/**
		 * Empty or null gives Before. Any other text must match "Before" or "After" exactly, case
		 * included, or valueOf throws IllegalArgumentException.
		 */
		public static IconPosition fromString(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return IconPosition.Before; // Default to before
			} else {
				return IconPosition.valueOf(text);
			}
		}
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		// Get the component attributes that we need
		String iconStyleClass;
		String iconStyle;
		IconPosition iconPosition;
		String styleClass;
		String style;
		String title;
		String label;
		if (component instanceof InputGroup) {
			InputGroup oneUiTile = (InputGroup) component;
			iconStyleClass = oneUiTile.getIconStyleClass();
			iconStyle = oneUiTile.getIconStyle();
			iconPosition = IconPosition.fromString(oneUiTile.getIconPosition());
			styleClass = oneUiTile.getStyleClass();
			style = oneUiTile.getStyle();
			title = oneUiTile.getTitle();
			label = oneUiTile.getLabel();
		} else {
			Map<String, Object> attrMap = component.getAttributes();
			iconStyleClass = (String) attrMap.get("iconStyleClass");
			iconStyle = (String) attrMap.get("iconStyle");
			iconPosition = IconPosition.fromString((String) attrMap.get("iconPosition"));
			styleClass = (String) attrMap.get("styleClass");
			style = (String) attrMap.get("style");
			title = (String) attrMap.get("title");
			label = (String) attrMap.get("label");
		}
		// The addon is also written for a label with no icon; with neither icon nor label, no
		// leading span is written.
		boolean iconUsed = EndeavourStrings.isNotEmpty(iconStyleClass) || EndeavourStrings.isNotEmpty(iconStyle);
		boolean startBlockUsed = iconUsed || EndeavourStrings.isNotEmpty(label);

		// Get the response writer
		ResponseWriter writer = context.getResponseWriter();

		// Target div
		writer.startElement("div", component);
		// Write standard attributes
		writeId(writer, context, component, false);
		if (EndeavourStrings.isNotEmpty(style))
			writer.writeAttribute("style", style, "style");
		// "input-group" is always the first class, so the Bootstrap group styling cannot be
		// dropped by styleClass.
		if (EndeavourStrings.isNotEmpty(styleClass)) {
			StringBuilder divStyleClass = new StringBuilder();
			divStyleClass.append("input-group ");
			divStyleClass.append(styleClass);
			writer.writeAttribute("class", divStyleClass.toString(), "styleClass");
		} else {
			writer.writeAttribute("class", "input-group", "styleClass");
		}

		// Write the leading addon span if needed
		if (startBlockUsed) {
			// The div stays open for the child controls; encodeEnd writes the end cap and closes
			// the div.
			writer.startElement("span", component);
			if (EndeavourStrings.isNotEmpty(title))
				writer.writeAttribute("title", title, "title");
			writer.writeAttribute("class", "input-group-addon", null);

			// Write the icon before text if specified
			if (IconPosition.Before == iconPosition) {
				writeIcon(writer, component, iconStyleClass, iconStyle);
			}

			// Write the label if present
			if (EndeavourStrings.isNotEmpty(label))
				// Use writeText to properly encode the label
				writer.writeText(label, "label");

			// Write the icon after text if specified
			if (IconPosition.After == iconPosition) {
				writeIcon(writer, component, iconStyleClass, iconStyle);
			}
			writer.endElement("span");
		}
		// Otherwise we hope there's a control loaded as a child of this
		// component

	}
	
	/**
	 * Picks the classes beginning "fa" from a space-separated list, for example "fa fa-eye
	 * pull-right" gives "fa fa-eye". A null list gives an empty string. Any class starting with
	 * "fa" counts, not only FontAwesome names.
	 */
	private String getFaClassList(final String styleClasses) {
		// Splits a list of class names and works out which are FontAwesome ones
		List<String> faClassList = new ArrayList<String>(); // For the FontAwesome icons
		// Get an array of strings
		String[] styleClassList = EndeavourStrings.split(styleClasses, ' ');
		if (styleClassList == null) {
			return "";
		}
		for (String styleClass : styleClassList) {
			// Check to see if the class name begins "fa"
			if (styleClass.startsWith("fa")) {
				// It's a class that supports a FontAwesome icon
				faClassList.add(styleClass);
			}
		}
		return String.join(" ", faClassList);	
	}

	/**
	 * The reverse of getFaClassList, then addClasses are appended without duplicates. For "fa
	 * fa-eye bg-red" with "input-group-addon" it gives "bg-red input-group-addon".
	 */
	private String getNonFaClassList(final String styleClasses, final String addClasses) {
		// Splits a list of class names excludeing all FontAwesome and adds more classes
		List<String> otherClassList = new ArrayList<String>(); // For the non-FontAwesome classes
		// Get an array of strings
		String[] styleClassList = EndeavourStrings.split(styleClasses, ' ');
		if (styleClassList != null) {
			for (String styleClass : styleClassList) {
				// Check to see if the class name begins "fa"
				if (!styleClass.startsWith("fa")) {
					// It's another class that is not a FontAwesome icon
					otherClassList.add(styleClass);
				}
			}
		}
		// And now add our other classes
		if (addClasses != null) {
			// Get an array of strings
			String[] addClassList = EndeavourStrings.split(addClasses, ' ');
			// addClassList is not null-checked here; only a non-null addClasses gets this far.
			for (String addClass : addClassList) {
				// Only add classes that are not already in the list
				if (!otherClassList.contains(addClass)) {
					otherClassList.add(addClass);
				}
			}
		}
		return String.join(" ", otherClassList);	
	}

	/**
	 * The icon is written when either the class or the style is set, so the class attribute may be
	 * written as null when only a style is given.
	 */
	private void writeIcon(ResponseWriter writer, UIComponent component, String iconStyleClass, String iconStyle) throws IOException {
		if (EndeavourStrings.isNotEmpty(iconStyleClass) || EndeavourStrings.isNotEmpty(iconStyle)) {
			// Write the icon
			writer.startElement("i", component);
			// Use class for the fontawesome class or other class(s), use style as
			// is
			writer.writeAttribute("class", iconStyleClass, "iconStyleClass");
			if (EndeavourStrings.isNotEmpty(iconStyle))
				writer.writeAttribute("style", iconStyle, "iconStyle");
			writer.endElement("i");
		}
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		// Get the component attributes that we need
		String endCap;
		String endCapStyle;
		String endCapStyleClass;
		IconPosition iconPosition;
		if (component instanceof InputGroup) {
			InputGroup oneUiTile = (InputGroup) component;
			endCap = oneUiTile.getEndCap();
			endCapStyle = oneUiTile.getEndCapStyle();
			endCapStyleClass = oneUiTile.getEndCapStyleClass();
			// The end cap reuses the leading icon's position setting, so an FA icon in the end cap
			// goes before or after the text just as the leading icon does.
			iconPosition = IconPosition.fromString(oneUiTile.getIconPosition());
		} else {
			Map<String, Object> attrMap = component.getAttributes();
			endCap = (String) attrMap.get("endCap");
			endCapStyle = (String) attrMap.get("endCapStyle");
			endCapStyleClass = (String) attrMap.get("endCapStyleClass");
			iconPosition = IconPosition.fromString((String) attrMap.get("iconPosition"));
		}

		// Get the response writer
		ResponseWriter writer = context.getResponseWriter();

		// A style class alone, for instance just an FA icon class, is enough to write the end cap.
		boolean endCapUsed = EndeavourStrings.isNotEmpty(endCap) || EndeavourStrings.isNotEmpty(endCapStyle)
				|| EndeavourStrings.isNotEmpty(endCapStyleClass);
		// Write the end cap
		if (endCapUsed) {
			String faClassList = getFaClassList(endCapStyleClass);
			String capClassList = getNonFaClassList(endCapStyleClass, "input-group-addon");
			boolean faUsed = EndeavourStrings.isNotEmpty(faClassList);

			writer.startElement("span", component);
			// capClassList always holds input-group-addon, so this branch is a fallback only.
			if (EndeavourStrings.isEmpty(capClassList)) {
				writer.writeAttribute("class", "input-group-addon", "endCapStyleClass");
			} else {
				writer.writeAttribute("class", capClassList, "endCapStyleClass");
			}
			if (EndeavourStrings.isNotEmpty(endCapStyle))
				writer.writeAttribute("style", endCapStyle, "endCapStyle");

			// Write the icon before text if specified
			if (faUsed && iconPosition == IconPosition.Before) {
				// Only the FA classes go on the icon; the other classes stay on the span.
				writeIcon(writer, component, faClassList, null);
			}

			// Write the endCap if present
			if (EndeavourStrings.isNotEmpty(endCap))
				// Use writeText to properly encode the label
				writer.writeText(endCap, "endCap");

			// Write the icon after text if specified
			if (faUsed && iconPosition == IconPosition.After) {
				writeIcon(writer, component, faClassList, null);
			}
			writer.endElement("span");

		}
		// Write the end tag for the div
		writer.endElement("div");
	}

}
