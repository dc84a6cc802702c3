// Stand-in for com.ibm.xsp.extlib.tree.complex.ComplexLeafTreeNode (XPages Extension Library, not served): a tree
// node declared in a page; a property not set locally is computed by its value binding, and the node keeps its
// state with the page's.
package com.ibm.xsp.extlib.tree.complex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode;

public class ComplexLeafTreeNode extends BasicLeafTreeNode implements StateHolder {
	private static final long serialVersionUID = 1L;
	private Map<String, ValueBinding> bindings = new HashMap<>();
	private boolean transientFlag;

	public ValueBinding getValueBinding(String property) {
		return bindings.get(property);
	}

	public void setValueBinding(String property, ValueBinding binding) {
		bindings.put(property, binding);
	}

	@Override
	protected String value(String property, String local) {
		ValueBinding vb = local == null ? bindings.get(property) : null;
		if(vb != null) {
			Object v = vb.getValue(FacesContext.getCurrentInstance());
			return v == null ? null : v.toString();
		}
		return local;
	}

	@Override
	protected boolean value(String property, boolean local) {
		ValueBinding vb = bindings.get(property);
		return vb != null ? Boolean.TRUE.equals(vb.getValue(FacesContext.getCurrentInstance())) : local;
	}

	@Override
	public Object saveState(FacesContext context) {
		// Only bindings are kept here, a non-serializable one as null; the library also saves the
		// locally set properties.
		Map<String, Object> saved = new HashMap<>();
		bindings.forEach((k, v) -> saved.put(k, v instanceof Serializable ? v : null));
		return saved;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void restoreState(FacesContext context, Object state) {
		bindings = new HashMap<>();
		((Map<String, Object>)state).forEach((k, v) -> {
			if(v instanceof ValueBinding) {
				bindings.put(k, (ValueBinding)v);
			}
		});
	}

	@Override
	public boolean isTransient() {
		return transientFlag;
	}

	@Override
	public void setTransient(boolean transientFlag) {
		this.transientFlag = transientFlag;
	}
}
