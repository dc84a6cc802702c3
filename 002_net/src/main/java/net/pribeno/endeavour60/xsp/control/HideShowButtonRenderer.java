package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;
import com.ibm.xsp.util.FacesUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

/**
 * A button that controls the render of a component without any server side attribute changes. 
 *
 */
public class HideShowButtonRenderer extends HtmlBasicRenderer {

	/**
	 * Leaves the div and the label span open; encodeEnd closes both, so child output lands inside
	 * the label span after the text.
	 */
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		// Fetch the attributes of the component
		String label;
		String target;
		boolean startClosed;
		String style;
		String styleClass;
		String labelStyle;
		String labelStyleClass;
		String attrKey;
		String attrValue;
		if (component instanceof HideShowButton) {
			HideShowButton hsBtn = (HideShowButton) component;
			label = hsBtn.getLabel();
			target = hsBtn.getFor();
			// A null startClosed counts as false, so the target starts visible.
			startClosed = hsBtn.getStartClosed() == null ? false : hsBtn.getStartClosed();
			style = hsBtn.getStyle();
			styleClass = hsBtn.getStyleClass();
			labelStyle = hsBtn.getLabelStyle();
			labelStyleClass = hsBtn.getLabelStyleClass();
			attrKey = hsBtn.getAttrKey();
			attrValue = hsBtn.getAttrValue();
		} else {
			Map<String, Object> attrMap = component.getAttributes();
			label = (String) attrMap.get("label");
			target = (String) attrMap.get("for");
			// The Boolean cast fails if the "startClosed" attribute holds anything but a Boolean,
			// such as the string "true".
			startClosed = (Boolean) attrMap.get("startClosed") == null ? false : (Boolean) attrMap.get("startClosed");
			style = (String) attrMap.get("style");
			styleClass = (String) attrMap.get("styleClass");
			labelStyle = (String) attrMap.get("labelStyle");
			labelStyleClass = (String) attrMap.get("labelStyleClass");
			attrKey = (String) attrMap.get("attrKey");
			attrValue = (String) attrMap.get("attrValue");
		}
		
		ResponseWriter writer = context.getResponseWriter();

		// Write the outer div tag
		writer.startElement("div", component);
		writeId(writer, context, component, false);
		if (EndeavourStrings.isNotEmpty(style))
			writer.writeAttribute("style", style, "style");
		if (EndeavourStrings.isNotEmpty(styleClass))
			writer.writeAttribute("class", styleClass, "styleClass");

		// Lookup the javascript id of the target component
		String targetSelector;
		// The attribute-based selector needs both attrKey and attrValue; with only one set it
		// falls back to the component lookup below.
		if (EndeavourStrings.isNotEmpty(attrKey) && EndeavourStrings.isNotEmpty(attrValue)) {
			// Use a JQuery selector to find the target on the page
			// We are looking for a partial match id using
			// $('[id*="hide"][data-pink="hide"]')
			StringBuilder sb = new StringBuilder();
			// The values are put into the script unescaped, so a quote in target, attrKey or
			// attrValue breaks the selector. For target "hide", attrKey "data-pink" and attrValue
			// "hide" it gives $('[id*="hide"][data-pink="hide"]').
			sb.append("$('[id*=\"");
			sb.append(target);
			sb.append("\"][");
			sb.append(attrKey);
			sb.append("=\"");
			sb.append(attrValue);
			sb.append("\"]')");
			targetSelector = sb.toString();
		} else {
			// Lookup the javascript id of the target component
			// The lookup starts at the view root by the "for" id; if nothing matches, getClientId
			// throws here.
			UIComponent FC = FacesUtil.findChildComponent(EndeavourXSPUtil.getViewRoot(), target);
			String targetClientId = FC.getClientId(context);
			StringBuilder sb = new StringBuilder();
			// x$ takes the full client id as rendered, colons included.
			sb.append("x$('");
			sb.append(targetClientId);
			sb.append("')");
			targetSelector = sb.toString();
		}

		// Create the button that closes the div
		// We'll use an icon for this
		writer.startElement("span", component);
		writer.writeAttribute("class", "btn btn-warning btn-xs", null);
		// The close and open spans always get opposite display states, so exactly one of them
		// shows at first.
		if (startClosed) {
			writer.writeAttribute("style", "display:none;border-radius:3px;margin-left:0;", null);
		} else {
			writer.writeAttribute("style", "border-radius:3px;margin-left:0;", null);
		}
		// The script uses next() to reach the open span, so the close span has to stay directly
		// before it.
		writer.writeAttribute("onclick", getCloseScript(targetSelector), null);
		writer.startElement("i", component);
		writer.writeAttribute("class", "far fa-minus", null);
		writer.endElement("i");
		writer.endElement("span");

		// Create the open button (shown when closed)
		writer.startElement("span", component);
		writer.writeAttribute("class", "btn btn-info btn-xs", null);
		if (!startClosed) {
			writer.writeAttribute("style", "display:none;border-radius:3px;margin-left:0;", null);
		} else {
			writer.writeAttribute("style", "border-radius:3px;margin-left:0;", null);
		}
		// The script uses prev() to reach the close span, so the two spans must stay adjacent and
		// in this order.
		writer.writeAttribute("onclick", getOpenScript(targetSelector), null);

		writer.startElement("i", component);
		writer.writeAttribute("class", "far fa-plus", null);
		writer.endElement("i");
		writer.endElement("span");

		// Write the label or text
		writer.startElement("span", component);
		if (EndeavourStrings.isNotEmpty(labelStyle))
			writer.writeAttribute("style", labelStyle, "labelStyle");
		if (EndeavourStrings.isNotEmpty(labelStyleClass))
			writer.writeAttribute("class", labelStyleClass, "labelStyleClass");
		if (EndeavourStrings.isNotEmpty(label))
			writer.writeText(label, "label");

	}

	private String getCloseScript(String targetSelector) {
		StringBuilder sb = new StringBuilder();

		// Hide this button, show the open button, hide the target
		sb.append("$(this).hide();");
		// next() expects the open button span as the immediate sibling.
		sb.append("$(this).next().show();");
		sb.append(targetSelector);
		sb.append(".hide();");

		return sb.toString();
	}

	private String getOpenScript(String targetSelector) {
		StringBuilder sb = new StringBuilder();

		// Hide this button, show the close button, show the target
		sb.append("$(this).hide();");
		// prev() expects the close button span as the immediate sibling.
		sb.append("$(this).prev().show();");
		sb.append(targetSelector);
		sb.append(".show();");

		// Resize any text areas using dijit as otherwise they stay small
		sb.append("\n");
		sb.append(targetSelector);
		sb.append(".find('.dijitExpandingTextArea').each(function (index, value) { ");
		sb.append("dijit.byId(value.id).resize(); });");

		return sb.toString();
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		ResponseWriter writer = context.getResponseWriter();

		// Write the end tag
		writer.endElement("span"); // The last span from encodeBegin
		writer.endElement("div"); // The outer div element
	}

}
