// Stand-in for com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer (XPages runtime, not served).
package com.ibm.xsp.renderkit.html_basic;

public class BasicInputTextRenderer extends javax.faces.render.Renderer {
}
