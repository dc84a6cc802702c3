package net.pribeno.endeavour60.xsp.jsf;

import com.ibm.xsp.context.ExternalContextEx;
import com.ibm.xsp.context.FacesContextExImpl;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

/**
 * {@code DisableValidatorsPhaseListener} disables all validators before {@code PhaseId.PROCESS_VALIDATIONS}
 * when the request parameter {@code disableValidators} is present, allowing to save data with invalid input.
 */
public class DisableValidatorsPhaseListener implements PhaseListener {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void afterPhase(PhaseEvent event) {
	}

	@Override
	public void beforePhase(PhaseEvent event) {
		// Assumes the XPages context classes; any other FacesContext implementation causes a
		// ClassCastException.
		FacesContextExImpl fc = (FacesContextExImpl) event.getFacesContext();
		ExternalContextEx ec = (ExternalContextEx)fc.getExternalContext();
		// Only the presence of the parameter counts; its value is ignored.
		if(ec.getRequestParameterMap().containsKey("disableValidators")) {
			fc.setDisableValidators(true);
		}
	}

	@Override
	public PhaseId getPhaseId() {
		// Registered for PROCESS_VALIDATIONS so the flag is set in beforePhase, before any
		// validator runs in this request.
		return PhaseId.PROCESS_VALIDATIONS;
	}
	
}
