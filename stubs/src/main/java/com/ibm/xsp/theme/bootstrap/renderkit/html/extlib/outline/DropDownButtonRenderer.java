// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.DropDownButtonRenderer (XPages Bootstrap
// theme, not served): renders an outline as Bootstrap dropdown buttons.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline;

import javax.faces.context.FacesContext;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;
import com.ibm.xsp.extlib.renderkit.html_extended.outline.AbstractOutlineRenderer;
import com.ibm.xsp.extlib.tree.ITreeRenderer;

public class DropDownButtonRenderer extends AbstractOutlineRenderer {
	@Override
	protected ITreeRenderer findTreeRenderer(FacesContext context, AbstractOutline outline) {
		return new com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.DropDownButtonRenderer();
	}
}
