// Stand-in for com.ibm.xsp.renderkit.html_extended.RenderUtil (XPages runtime, not served).
package com.ibm.xsp.renderkit.html_extended;

public class RenderUtil {
}
