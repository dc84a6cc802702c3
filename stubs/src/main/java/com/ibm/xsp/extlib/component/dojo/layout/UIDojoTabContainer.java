// Stand-in for com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer (XPages Extension Library, not served):
// a set of tabs (its UIDojoTabPane children) of which one, the selected tab, is shown. It writes the tab titles
// as a list of links, then the panes.
package com.ibm.xsp.extlib.component.dojo.layout;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.component.UIPanelEx;

public class UIDojoTabContainer extends UIPanelEx {

	/** The id of the selected tab; the first tab when none is set. */
	public String getSelectedTab() {
		String id = (String)getStateHelper().eval("selectedTab");
		if(id == null && getChildCount() > 0) {
			id = getChildren().get(0).getId();
		}
		return id;
	}

	public void setSelectedTab(String selectedTab) {
		getStateHelper().put("selectedTab", selectedTab);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		super.encodeBegin(context);
		if(!isRendered()) {
			return;
		}
		ResponseWriter w = context.getResponseWriter();
		w.startElement("ul", null);
		w.writeAttribute("class", "nav nav-tabs", null);
		String selected = getSelectedTab();
		for(UIComponent tab : getChildren()) {
			if(tab instanceof UIDojoTabPane && tab.isRendered()) {
				w.startElement("li", null);
				if(tab.getId().equals(selected)) {
					w.writeAttribute("class", "active", null);
				}
				w.startElement("a", null);
				w.writeAttribute("href", "#" + tab.getClientId(context), null);
				String onShow = ((UIDojoTabPane)tab).getOnShow();
				if(onShow != null) {
					w.writeAttribute("onclick", onShow, null);
				}
				// A title may carry markup (an icon before the text), so it is written as it is.
				String title = ((UIDojoTabPane)tab).getTitle();
				w.write(title == null ? tab.getId() : title);
				w.endElement("a");
				w.endElement("li");
			}
		}
		w.endElement("ul");
	}
}
