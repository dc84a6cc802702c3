/*
 * Declares the lifecycle callbacks a page controller gets around page load and the JSF
 * restore-view and render-response phases, plus the page title.
 */
package mibevio.xsp.controller;

import java.io.Serializable;

import javax.faces.event.PhaseEvent;

public interface XPageController extends Serializable {
	void beforePageLoad() throws Exception;
	void afterPageLoad() throws Exception;
	void afterRestoreView(PhaseEvent pe) throws Exception;
	void beforeRenderResponse(PhaseEvent pe) throws Exception;
	void afterRenderResponse(PhaseEvent pe) throws Exception;
	String getPageTitle() throws Exception;
}
