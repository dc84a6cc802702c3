// Stand-in for com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer (XPages runtime, not served): renders an
// input as an HTML text field, and reads back the submitted value.
package com.ibm.xsp.renderkit.html_basic;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;

public class BasicInputTextRenderer extends HtmlBasicRenderer {

	@Override
	public void decode(FacesContext context, UIComponent component) {
		if(component instanceof UIInput && !isReadOnly(context, component)) {
			String value = context.getExternalContext().getRequestParameterMap().get(component.getClientId(context));
			if(value != null) {
				((UIInput)component).setSubmittedValue(value);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue) throws ConverterException {
		Converter converter = component instanceof UIInput ? ((UIInput)component).getConverter() : null;
		return converter != null && submittedValue instanceof String ? converter.getAsObject(context, component, (String)submittedValue) : submittedValue;
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		if(component.isRendered()) {
			writeTag(context, (UIInput)component, context.getResponseWriter(), "input");
		}
	}

	/** Writes the whole input element: id, name, type, value, read-only state. */
	protected void writeTag(FacesContext context, UIInput input, ResponseWriter writer, String tag) throws IOException {
		// This stub writes only id, name, type, value and readonly; the XPages renderer also
		// writes the input's style, class and other HTML attributes.
		writer.startElement(tag, input);
		writeId(writer, context, input, true);
		writer.writeAttribute("name", input.getClientId(context), null);
		writer.writeAttribute("type", "text", null);
		String value = getCurrentValue(context, input);
		if(value != null) {
			writer.writeAttribute("value", value, "value");
		}
		if(isReadOnly(context, input)) {
			writer.writeAttribute("readonly", "readonly", null);
		}
		writer.endElement(tag);
	}

	/** The text the field shows: the value submitted, else the value through the input's converter; null for none. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected String getCurrentValue(FacesContext context, UIInput input) {
		if(input.getSubmittedValue() != null) {
			return input.getSubmittedValue().toString();
		}
		Object value = input.getValue();
		Converter converter = input.getConverter();
		return value == null ? null : converter != null && !(value instanceof String) ? converter.getAsString(context, input, value) : value.toString();
	}

	/** Whether the component is read-only or disabled (its readonly/disabled attribute). */
	protected boolean isReadOnly(FacesContext context, UIComponent component) {
		Object ro = component.getAttributes().get("readonly"), disabled = component.getAttributes().get("disabled");
		return Boolean.TRUE.equals(ro) || "true".equals(ro) || Boolean.TRUE.equals(disabled) || "true".equals(disabled);
	}
}
