/*
 * Extension library container tree node with an extra menuStyleClass setting. The setting is kept
 * in the saved state after the superclass state.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.extlib.tree.complex.ComplexContainerTreeNode;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.util.NullUtil;

/**
 * Extends to provide a setting specific to the Endeavour renderer
 *
 */
public class EndeavourContainerTreeNode extends ComplexContainerTreeNode {
	
	private static final long serialVersionUID = 1L;
	
	private String menuStyleClass;
	
	public String getMenuStyleClass() {
		// Here a binding takes precedence over the local value: when one exists, its result is
		// evaluated against the current FacesContext and passed through NullUtil.toString.
		final ValueBinding vb = getValueBinding("menuStyleClass");
		if( vb != null ) {
			return NullUtil.toString( vb.getValue(FacesContext.getCurrentInstance()) );
		} else {
			return menuStyleClass;
		}
	}

	public void setMenuStyleClass(String menuStyleClass) {
		this.menuStyleClass = menuStyleClass;
	}

	@Override
	public Object saveState(FacesContext facesContext) {
		Object sup = super.saveState(facesContext);
		return new Object[] { sup, menuStyleClass };
	}

	@Override
	public void restoreState(FacesContext facesContext, Object stateObj) {
		Object[] state = (Object[])stateObj;
		super.restoreState(facesContext, state[0]);
		menuStyleClass = (String)state[1];
	}
	
	
}
