/*
 * Renders an outline control as breadcrumbs by overriding the tree-renderer lookup, so that every
 * call returns a new EndeavourBreadCrumbsTreeRenderer built around the given outline.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;
import com.ibm.xsp.extlib.renderkit.html_extended.outline.AbstractOutlineRenderer;
import com.ibm.xsp.extlib.tree.ITreeRenderer;

import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.xsp.renderkit.tree.EndeavourBreadCrumbsTreeRenderer;

public class EndeavourBreadCrumbsRenderer extends AbstractOutlineRenderer {

    @Override
    protected ITreeRenderer findTreeRenderer(FacesContext context, AbstractOutline outline) {
        return new EndeavourBreadCrumbsTreeRenderer(outline);
    }
}
