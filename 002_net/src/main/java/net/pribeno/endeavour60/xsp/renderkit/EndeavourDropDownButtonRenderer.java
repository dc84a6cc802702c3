/*
 * Keeps the bootstrap dropdown button rendering but returns a new tree renderer on each lookup.
 * That renderer is named in full because its simple name matches this class.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;
import com.ibm.xsp.extlib.tree.ITreeRenderer;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.DropDownButtonRenderer;

import javax.faces.context.FacesContext;

public class EndeavourDropDownButtonRenderer extends DropDownButtonRenderer {

    @Override
    protected ITreeRenderer findTreeRenderer(FacesContext context, AbstractOutline outline) {
        return new net.pribeno.endeavour60.xsp.renderkit.tree.EndeavourDropDownButtonRenderer();
    }
}
