// Stand-in for com.ibm.xsp.component.UIInclude (XPages runtime, not served): includes another page; its content
// is built by the page driver from the page's name.
package com.ibm.xsp.component;

import javax.faces.context.FacesContext;

import com.ibm.xsp.page.FacesPageDriver;

public class UIInclude extends UIPanelEx {
	private String pageName;
	private transient FacesPageDriver pageDriver;

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPageDriver(FacesPageDriver pageDriver) {
		this.pageDriver = pageDriver;
	}

	@Override
	public void buildContents(FacesContext context) {
		if(pageDriver != null && pageName != null) {
			pageDriver.loadPage(context, pageName, this);
		}
	}

	@Override
	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), pageName };
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		pageName = (String)values[1];
	}
}
