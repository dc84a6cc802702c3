// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.PagerRenderer (XPages runtime, not served).
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib;

public class PagerRenderer extends javax.faces.render.Renderer {
}
