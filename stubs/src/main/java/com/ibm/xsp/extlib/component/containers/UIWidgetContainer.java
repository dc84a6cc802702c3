// Stand-in for com.ibm.xsp.extlib.component.containers.UIWidgetContainer (XPages Extension Library, not served): a
// box with a title bar (its title text or "title" facet) around its content.
package com.ibm.xsp.extlib.component.containers;

import com.ibm.xsp.component.UIPanelEx;

public class UIWidgetContainer extends UIPanelEx {
	public UIWidgetContainer() {
		setRendererType("com.ibm.xsp.extlib.containers.WidgetContainer");
	}

	public String getTitleBarText() { return (String)getStateHelper().eval("titleBarText"); }
	public void setTitleBarText(String text) { getStateHelper().put("titleBarText", text); }
	public String getStyle() { return (String)getStateHelper().eval("style"); }
	public void setStyle(String style) { getStateHelper().put("style", style); }
	public String getStyleClass() { return (String)getStateHelper().eval("styleClass"); }
	public void setStyleClass(String styleClass) { getStateHelper().put("styleClass", styleClass); }
}
