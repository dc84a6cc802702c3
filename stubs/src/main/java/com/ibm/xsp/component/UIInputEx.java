// Stand-in for com.ibm.xsp.component.UIInputEx (XPages runtime, not served): the XPages input. Its validators do
// not run while the request's context has validators switched off.
package com.ibm.xsp.component;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

import com.ibm.xsp.context.FacesContextExImpl;
import com.ibm.xsp.stylekit.ThemeControl;

public class UIInputEx extends UIInput implements ThemeControl {

	@Override
	public String getStyleKitFamily() {
		return "InputField.EditBox";
	}

	/** Whether the browser skips the client-side checks of this input. */
	public boolean isDisableClientSideValidation() {
		// Always false in this stub, while the XPages input lets a page set it.
		return false;
	}

	@Override
	public void validate(FacesContext context) {
		if(context instanceof FacesContextExImpl && ((FacesContextExImpl)context).isDisableValidators()) {
			Object submitted = getSubmittedValue();
			if(submitted != null) {
				setValue(getConvertedValue(context, submitted));
				setSubmittedValue(null);
			}
			return;
		}
		super.validate(context);
	}
}
