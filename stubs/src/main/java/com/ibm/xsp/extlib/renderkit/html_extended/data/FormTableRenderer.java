// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.data.FormTableRenderer (XPages runtime, not served).
package com.ibm.xsp.extlib.renderkit.html_extended.data;

public class FormTableRenderer extends javax.faces.render.Renderer {
}
