// Stand-in for com.ibm.xsp.context.FacesContextExImpl (XPages runtime, not served): the request's XPages context.
// Created around the JSF implementation's context, it becomes the current instance; it holds the partial refresh
// target (the request's $$ajaxid to begin with), a temporary request URL used while a view is swapped in place,
// and whether validators are switched off.
package com.ibm.xsp.context;

import javax.faces.context.FacesContext;

public class FacesContextExImpl extends FacesContextEx {
	private String partialRefreshId;
	private String tempRequestUrl;
	private boolean disableValidators;

	public FacesContextExImpl(FacesContext wrapped) {
		super(wrapped);
		String ajaxId = wrapped.getExternalContext().getRequestParameterMap().get("$$ajaxid");
		this.partialRefreshId = ajaxId == null || ajaxId.isEmpty() ? null : ajaxId;
		setCurrentInstance(this);
	}

	public String getPartialRefreshId() {
		return partialRefreshId;
	}

	public void setPartialRefreshId(String partialRefreshId) {
		this.partialRefreshId = partialRefreshId;
	}

	public void setTempRequestUrl(String tempRequestUrl) {
		this.tempRequestUrl = tempRequestUrl;
	}

	public boolean isDisableValidators() {
		return disableValidators;
	}

	public void setDisableValidators(boolean disableValidators) {
		this.disableValidators = disableValidators;
	}

	@Override
	public void release() {
		super.release();
		setCurrentInstance(null);
	}
}
