// Stand-in for com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer (XPages runtime, not served): renders an
// input as an HTML text field, and reads back the submitted value.
package com.ibm.xsp.renderkit.html_basic;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

public class BasicInputTextRenderer extends Renderer {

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
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void writeTag(FacesContext context, UIInput input, ResponseWriter writer, String tag) throws IOException {
		writer.startElement(tag, input);
		writeId(writer, context, input, true);
		writer.writeAttribute("name", input.getClientId(context), null);
		writer.writeAttribute("type", "text", null);
		Object value = input.getSubmittedValue() != null ? input.getSubmittedValue() : input.getValue();
		if(value != null) {
			Converter converter = input.getConverter();
			writer.writeAttribute("value", converter != null && !(value instanceof String) ? converter.getAsString(context, input, value) : value.toString(), "value");
		}
		if(isReadOnly(context, input)) {
			writer.writeAttribute("readonly", "readonly", null);
		}
		writer.endElement(tag);
	}

	/** Writes the client id as the id, unless the id was made up by JSF and <code>always</code> is false. */
	protected void writeId(ResponseWriter writer, FacesContext context, UIComponent component, boolean always) throws IOException {
		String id = component.getId();
		if(always || id != null && !id.startsWith(UIViewRoot.UNIQUE_ID_PREFIX)) {
			writer.writeAttribute("id", component.getClientId(context), "id");
		}
	}

	/** Whether the component is read-only or disabled (its readonly/disabled attribute). */
	protected boolean isReadOnly(FacesContext context, UIComponent component) {
		Object ro = component.getAttributes().get("readonly"), disabled = component.getAttributes().get("disabled");
		return Boolean.TRUE.equals(ro) || "true".equals(ro) || Boolean.TRUE.equals(disabled) || "true".equals(disabled);
	}
}
