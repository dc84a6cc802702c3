/*
 * Handles a cancel action on a create form. It reads the controller key and the clear mode from
 * the event handler's parameters, resets that controller's form, and redirects back to the current
 * page. The redirect target is the context path plus the current page name with its extension,
 * followed by the state path saved under "CreatePageReturn" when such a saved state exists.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.xsp.complex.Parameter;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.component.xp.XspEventHandler;
import com.ibm.xsp.page.PageExtensionUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.ControllersBean;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

public class CancelCreateAction implements ActionListener {

	@Override
	public void processAction(final ActionEvent event) throws AbortProcessingException {
		List<Parameter> paramList = ((XspEventHandler)event.getSource()).getParameters();
		String ctrlKey=null;
		boolean isClearNew=false;
		// Other parameter names are ignored, and if a name repeats its last value wins; isClearNew
		// is true only when clearMethod is exactly "clearNewForm".
		for (Parameter param : paramList) {
			switch (param.getName()) {
			case "ControllerKey": ctrlKey=param.getValue(); break;
			case "clearMethod": isClearNew="clearNewForm".equals(param.getValue()); break;
			}
		}
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		UIViewRootEx view = EndeavourXSPUtil.getViewRootNonnull();
		StringBuilder urlPath=new StringBuilder();
		urlPath.append(externalContext.getRequestContextPath());
		urlPath.append(PageExtensionUtil.endWithExtension(view.getPageName()));
		StateManagerBean stateMan = StateManagerBean.get();
		StateManagerBean.SavedState savedState=stateMan.getSavedStateFrom("CreatePageReturn");
		if(savedState!=null) {
			urlPath.append(savedState.getStatePath());
		}
		String url = externalContext.encodeActionURL(urlPath.toString());
		AbstractFormController<?> ctrler = ControllersBean.get().getControllerForName(ctrlKey);
		// With clearNewForm the controller discards its new form; with any other clear mode, or
		// none, only the form's document is reset.
		if(isClearNew) {
			ctrler.clearNewForm();
		} else {
			ctrler.getForm().resetDocument();
		}
		// An IOException from the redirect is wrapped in an unchecked RuntimeException.
		try {
			facesContext.getExternalContext().redirect(url);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

}
