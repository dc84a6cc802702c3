// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.data.AbstractDataViewRenderer (XPages runtime, not served).
package com.ibm.xsp.extlib.renderkit.html_extended.data;

public abstract class AbstractDataViewRenderer extends javax.faces.render.Renderer {
	public static class ViewDefinition {
	}
}
