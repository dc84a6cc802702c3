// Stand-in for com.ibm.xsp.renderkit.html_basic.HtmlRendererUtil (XPages runtime, not served).
package com.ibm.xsp.renderkit.html_basic;

public class HtmlRendererUtil {
}
