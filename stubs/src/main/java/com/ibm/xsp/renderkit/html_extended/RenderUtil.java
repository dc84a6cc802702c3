// Stand-in for com.ibm.xsp.renderkit.html_extended.RenderUtil (XPages runtime, not served): links of the rendered
// pages, and the script that submits an event for an element.
package com.ibm.xsp.renderkit.html_extended;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.util.JSUtil;

public class RenderUtil {

	/**
	 * The URL a link of the page goes to: a path starting with one "/" is within the application and
	 * gets its context path; absolute URLs, "#..." and "javascript:" links are left as they are.
	 */
	public static String formatLinkRef(FacesContext context, String href) {
		if(href == null || !href.startsWith("/") || href.startsWith("//")) {
			return href;
		}
		String base = context.getExternalContext().getRequestContextPath();
		return base == null || href.startsWith(base + "/") ? href : base + href;
	}

	public static void writeLinkAttribute(FacesContext context, ResponseWriter writer, String href) throws IOException {
		writer.writeAttribute("href", formatLinkRef(context, href), null);
	}

	/**
	 * Arranges that a click on <code>sourceId</code> submits the page's form with $$xspsubmitid set to
	 * <code>submitId</code> (and $$xspsubmitvalue to <code>submitValue</code> when given); the component
	 * of that id then handles the event. The script is posted to an XPages view root, else written here.
	 */
	public static void addSubmitScript(FacesContext context, ResponseWriter writer, String submitId, String sourceId, String submitValue) throws IOException {
		StringBuilder js = new StringBuilder("(function(){var e=document.getElementById(");
		JSUtil.addString(js, sourceId);
		js.append(");if(e)e.onclick=function(){var f=e.form||document.forms[0];function p(n,v){var i=document.createElement('input');"
				+ "i.type='hidden';i.name=n;i.value=v;f.appendChild(i);}p('$$xspsubmitid',");
		JSUtil.addString(js, submitId);
		if(submitValue != null) {
			js.append(");p('$$xspsubmitvalue',");
			JSUtil.addString(js, submitValue);
		}
		js.append(");f.submit();return false;};})();");
		if(context.getViewRoot() instanceof UIViewRootEx) {
			((UIViewRootEx)context.getViewRoot()).postScript(js.toString());
		} else {
			writer.startElement("script", null);
			writer.writeAttribute("type", "text/javascript", null);
			writer.write(js.toString());
			writer.endElement("script");
		}
	}
}
