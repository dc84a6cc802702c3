/*
 * Holds one option of a selection list: a required value and a label that defaults to the value's
 * text. The options are never disabled.
 */
package net.pribeno.endeavour60.model;

import java.io.Serializable;
import java.util.Objects;

import net.pribeno.endeavour60.util.NullUtil;

public class SelectOption implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Object value;
	private String label;
	
	private final boolean disabled = false;
	
	/**
	 * This constructor leaves both the value and the label null, unlike the checked constructors.
	 */
	@Deprecated
	public SelectOption() {}

	public SelectOption(Object value) {
		this(value, NullUtil.toString(value));
	}

	public SelectOption(Object value, String label) {
		this.value = Objects.requireNonNull(value, "value cannot be null");
		this.label = label;
	}
	public Object getValue() {
		return value;
	}
	public String getLabel() {
		return label;
	}
	public boolean isDisabled() {
		return disabled;
	}
}
