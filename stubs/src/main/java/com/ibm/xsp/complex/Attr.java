// Stand-in for com.ibm.xsp.complex.Attr (XPages runtime, not served): an extra HTML attribute of a control, whose
// value may be computed by a value binding.
package com.ibm.xsp.complex;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class Attr implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	private ValueBinding valueBinding;

	public Attr() {
	}

	public Attr(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/** The set value, else the value of the "value" binding. */
	public String getValue() {
		if(value == null && valueBinding != null) {
			Object v = valueBinding.getValue(FacesContext.getCurrentInstance());
			return v == null ? null : v.toString();
		}
		return value;
	}

	public void setValueBinding(String property, ValueBinding binding) {
		if("value".equals(property)) {
			this.valueBinding = binding;
		} else if("name".equals(property)) {
			this.name = String.valueOf(binding.getValue(FacesContext.getCurrentInstance()));
		}
	}
}
