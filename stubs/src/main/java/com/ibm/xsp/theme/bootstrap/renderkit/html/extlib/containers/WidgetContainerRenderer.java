// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.containers.WidgetContainerRenderer (XPages runtime, not served).
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.containers;

public class WidgetContainerRenderer extends javax.faces.render.Renderer {
}
