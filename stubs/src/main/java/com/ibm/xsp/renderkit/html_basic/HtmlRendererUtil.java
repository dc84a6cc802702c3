// Stand-in for com.ibm.xsp.renderkit.html_basic.HtmlRendererUtil (XPages runtime, not served): image URLs.
package com.ibm.xsp.renderkit.html_basic;

import javax.faces.context.FacesContext;

import com.ibm.xsp.renderkit.html_extended.RenderUtil;

public class HtmlRendererUtil {

	/** The URL of an image: within the application for "/..." paths, else as given. */
	public static String getImageURL(FacesContext context, String image) {
		return RenderUtil.formatLinkRef(context, image);
	}
}
