// Stand-in for com.ibm.xsp.component.FacesComponent (XPages runtime, not served): a control that takes part in
// building the control tree: it is told before and after its content is built, and may build that content.
package com.ibm.xsp.component;

import javax.faces.context.FacesContext;

public interface FacesComponent {
	void initBeforeContents(FacesContext context);

	/** Adds the control's content (e.g. an included page); most controls have none to add. */
	default void buildContents(FacesContext context) {
	}

	void initAfterContents(FacesContext context);
}
