/*
 * A serializable boolean flag whose label is fixed at construction and whose value can be changed.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.Objects;

public class CheckBox implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String label;
	private boolean value;

	public CheckBox(final String label) {
		super();
		this.label = label;
	}

	public boolean isValue() {
		return value;
	}

	public void setValue(final boolean value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(final Object obj) {
		// Boxes whose labels are both null are equal whatever their values. Otherwise label and
		// value must both match, so ("A", true) differs from ("A", false).
		if (!(obj instanceof CheckBox))
			return false;
		final CheckBox cb2 = (CheckBox) obj;
		if (cb2.label == null && label == null)
			return true;
		if (cb2.label == null)
			return false;
		return cb2.label.equals(label) && cb2.value == value;

	}

	@Override
	public int hashCode() {
		return Objects.hash(label, value);
	}
}
