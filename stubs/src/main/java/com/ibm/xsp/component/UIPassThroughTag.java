// Stand-in for com.ibm.xsp.component.UIPassThroughTag (XPages runtime, not served): a plain HTML tag of a page,
// written as it is around its children.
package com.ibm.xsp.component;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class UIPassThroughTag extends UIComponentBase {
	private String tag;
	private final Map<String, String> tagAttributes = new LinkedHashMap<>();

	@Override
	public String getFamily() {
		return "com.ibm.xsp.PassThroughTag";
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void addAttribute(String name, String value) {
		tagAttributes.put(name, value);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		context.getResponseWriter().startElement(tag, this);
		for(Map.Entry<String, String> a : tagAttributes.entrySet()) {
			context.getResponseWriter().writeAttribute(a.getKey(), a.getValue(), null);
		}
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		context.getResponseWriter().endElement(tag);
	}
}
