/*
 * Checks that DisableValidatorsPhaseListener turns off validation only when the request carries
 * disableValidators=true. The helper gives the listener a PROCESS_VALIDATIONS phase event for the
 * current context. The test reads the context flag before the parameter is sent, then again after
 * reopening the page with it.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;

import net.pribeno.endeavour60.xsp.jsf.DisableValidatorsPhaseListener;

import org.junit.jupiter.api.Test;

class DisableValidatorsPhaseListenerTest extends XspTest {
	@Test
	void aPostAskingForItIsNotValidated() throws Exception {
		validate();
		assertFalse(page.getContext().isDisableValidators());
		open("/home.xsp", Map.of("disableValidators", "true"));
		validate();
		assertTrue(page.getContext().isDisableValidators());
	}

	/**
	 * Lifecycle is abstract, so a do-nothing anonymous one is built only because the PhaseEvent
	 * constructor needs one.
	 */
	private void validate() {
		Lifecycle lifecycle = new Lifecycle() {
			@Override public void addPhaseListener(final PhaseListener listener) { }
			@Override public void execute(final FacesContext context) { }
			@Override public PhaseListener[] getPhaseListeners() { return new PhaseListener[0]; }
			@Override public void removePhaseListener(final PhaseListener listener) { }
			@Override public void render(final FacesContext context) { }
		};
		new DisableValidatorsPhaseListener().beforePhase(new PhaseEvent(context(), PhaseId.PROCESS_VALIDATIONS, lifecycle));
	}
}
