// Stand-in for com.ibm.xsp.renderkit.html_basic.InputRendererUtil (XPages runtime, not served): the "modified flag"
// of inputs: when an input's enableModifiedFlag attribute is true, changing it marks the page as changed.
package com.ibm.xsp.renderkit.html_basic;

import java.io.IOException;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.util.JSUtil;

public class InputRendererUtil {

	public static void encodeDirtyState(FacesContext context, ResponseWriter writer, UIInput input) throws IOException {
		if(!Boolean.TRUE.equals(input.getAttributes().get("enableModifiedFlag"))) {
			return;
		}
		StringBuilder js = new StringBuilder("(function(){var e=document.getElementById(");
		JSUtil.addString(js, input.getClientId(context));
		js.append(");if(e)e.addEventListener('change',function(){document.body.setAttribute('data-modified','true');});})();");
		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);
		writer.write(js.toString());
		writer.endElement("script");
	}
}
