// Stand-in for com.ibm.xsp.renderkit.html_basic.InputRendererUtil (XPages runtime, not served).
package com.ibm.xsp.renderkit.html_basic;

public class InputRendererUtil {
}
