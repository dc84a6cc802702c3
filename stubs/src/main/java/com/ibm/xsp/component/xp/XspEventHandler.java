// Stand-in for com.ibm.xsp.component.xp.XspEventHandler (XPages runtime, not served): the event handler of a page.
// When the client submits the event under the handler's client id, it queues an ActionEvent that runs its action,
// with validators switched off if asked.
package com.ibm.xsp.component.xp;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import com.ibm.xsp.complex.Parameter;
import com.ibm.xsp.context.FacesContextExImpl;

public class XspEventHandler extends UICommand {
	public XspEventHandler() {
		setRendererType(null);
	}

	public String getEvent() { return (String)getStateHelper().eval("event"); }
	public void setEvent(String event) { getStateHelper().put("event", event); }
	public boolean isSubmit() { return Boolean.TRUE.equals(getStateHelper().eval("submit")); }
	public void setSubmit(boolean submit) { getStateHelper().put("submit", submit); }
	public void setRefreshMode(String refreshMode) { getStateHelper().put("refreshMode", refreshMode); }
	public String getRefreshId() { return (String)getStateHelper().eval("refreshId"); }
	public void setRefreshId(String refreshId) { getStateHelper().put("refreshId", refreshId); }
	public boolean isDisableValidators() { return Boolean.TRUE.equals(getStateHelper().eval("disableValidators")); }
	public void setDisableValidators(boolean disable) { getStateHelper().put("disableValidators", disable); }

	@SuppressWarnings("unchecked")
	public List<Parameter> getParameters() {
		List<Parameter> l = (List<Parameter>)getStateHelper().get("parameters");
		return l == null ? new ArrayList<>() : l;
	}

	public void addParameter(Parameter parameter) {
		getStateHelper().add("parameters", parameter);
	}

	@Override
	public void decode(FacesContext context) {
		String submitted = context.getExternalContext().getRequestParameterMap().get("$$xspsubmitid");
		if(isSubmit() && getClientId(context).equals(submitted)) {
			if(isDisableValidators() && context instanceof FacesContextExImpl) {
				((FacesContextExImpl)context).setDisableValidators(true);
			}
			queueEvent(new ActionEvent(this));
		}
	}
}
