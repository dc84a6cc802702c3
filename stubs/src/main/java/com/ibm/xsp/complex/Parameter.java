// Stand-in for com.ibm.xsp.complex.Parameter (XPages runtime, not served): a name/value parameter of an event handler.
package com.ibm.xsp.complex;

import java.io.Serializable;

public class Parameter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public Parameter() {
	}

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
