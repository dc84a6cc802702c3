// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.outline.AbstractOutlineRenderer (XPages runtime, not served).
package com.ibm.xsp.extlib.renderkit.html_extended.outline;

public abstract class AbstractOutlineRenderer extends javax.faces.render.Renderer {
}
