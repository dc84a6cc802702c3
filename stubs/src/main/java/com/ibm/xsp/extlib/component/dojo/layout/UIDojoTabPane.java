// Stand-in for com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabPane (XPages Extension Library, not served): one
// tab of a tab container, with its title, the script run when it is shown, and whether its content is loaded
// by a partial refresh when it is first shown (its content is then not written until it is selected). Only the
// selected tab's pane is visible.
package com.ibm.xsp.extlib.component.dojo.layout;

import java.io.IOException;

import javax.faces.context.FacesContext;

import com.ibm.xsp.component.UIPanelEx;

public class UIDojoTabPane extends UIPanelEx {
	public String getTitle() { return (String)getStateHelper().eval("title"); }
	public void setTitle(String title) { getStateHelper().put("title", title); }
	public String getOnShow() { return (String)getStateHelper().eval("onShow"); }
	public void setOnShow(String onShow) { getStateHelper().put("onShow", onShow); }
	public boolean isPartialRefresh() { return Boolean.TRUE.equals(getStateHelper().eval("partialRefresh")); }
	public void setPartialRefresh(boolean partialRefresh) { getStateHelper().put("partialRefresh", partialRefresh); }

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		super.encodeBegin(context);
		if(isRendered() && !isSelected()) {
			context.getResponseWriter().writeAttribute("style", "display:none", null);
		}
	}

	@Override
	public boolean getRendersChildren() {
		return getRendererType() == null || super.getRendersChildren();
	}

	@Override
	public void encodeChildren(FacesContext context) throws IOException {
		if(isSelected() || !isPartialRefresh()) {
			super.encodeChildren(context);
		}
	}

	private boolean isSelected() {
		return !(getParent() instanceof UIDojoTabContainer) || getId().equals(((UIDojoTabContainer)getParent()).getSelectedTab());
	}
}
