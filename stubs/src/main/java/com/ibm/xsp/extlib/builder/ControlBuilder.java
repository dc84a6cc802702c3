// Stand-in for com.ibm.xsp.extlib.builder.ControlBuilder (XPages runtime, not served).
package com.ibm.xsp.extlib.builder;

public class ControlBuilder {
	public interface IControl {
	}
	public static class ControlImpl<T extends javax.faces.component.UIComponent> implements IControl {
	}
}
