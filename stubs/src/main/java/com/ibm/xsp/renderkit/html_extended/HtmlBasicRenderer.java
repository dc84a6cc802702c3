// Stand-in for com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer (XPages runtime, not served).
package com.ibm.xsp.renderkit.html_extended;

public class HtmlBasicRenderer extends javax.faces.render.Renderer {
}
