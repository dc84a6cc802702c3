package net.pribeno.endeavour60.xsp.jsf;

import com.ibm.xsp.ajax.AjaxUtil;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;

/**
 * Aligns the selected tabs of tab containers in the view with the state tree
 * on GET partial refreshes.
 */
public class AlignStateTabContainersPhaseListener implements PhaseListener {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void beforePhase(PhaseEvent event) {
	}
	
	@Override
	public void afterPhase(PhaseEvent event) {
		
		final FacesContext facesContext = event.getFacesContext();
		if(facesContext != null) {
			HttpServletRequest req = (HttpServletRequest)facesContext.getExternalContext().getRequest();
			// Only GET partial refreshes are aligned; POSTs and full page loads keep the tab
			// selection from the view.
			if ("GET".equals(req.getMethod()) && AjaxUtil.isAjaxPartialRefresh(facesContext)) {
				// Sync the selected tabs in the view with the selected tabs in the state tree;
				// walk up from the last processed node and look for tab container parents
				StateNodeInstance stateNodeInst = StateManagerBean.get().getLastProcessedStateNode();
				// Walks up to the root. Each node whose parent is a tab container becomes that
				// container's selected tab, so nested containers all show the path to the last
				// processed node.
				while (stateNodeInst != null) {
					
					StateNodeInstance parentInst = stateNodeInst.getParent();
					if (parentInst != null && parentInst.getComponent() instanceof UIDojoTabContainer) {
						UIDojoTabContainer tabs = (UIDojoTabContainer)parentInst.getComponent();
						if (tabs != null) {
							// The tab is written only when it differs from the state tree.
							if (!EndeavourStrings.equals(tabs.getSelectedTab(), stateNodeInst.getId())) {
								tabs.setSelectedTab(stateNodeInst.getId());
							}
						} 
					} 
					
					stateNodeInst = parentInst;
				}
			}
		}
	}

	@Override
	public PhaseId getPhaseId() {
		// Runs after RESTORE_VIEW, once the component tree exists and before later phases use the
		// selected tab.
		return PhaseId.RESTORE_VIEW;
	}

}
