package net.pribeno.endeavour60.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled group of select options, such as the organizations of one relationship in a project
 * directory. The label is also the group's value.
 */
public class SelectOptionGroup extends SelectOption {
	private static final long serialVersionUID = 1L;

	private List<SelectOption> selectOptions = new ArrayList<>();

	public SelectOptionGroup(final String label) {
		// The label doubles as the value, so two groups with the same label share one value.
		super(label, label);
	}

	public List<SelectOption> getSelectOptions() {
		return selectOptions;
	}

	public void setSelectOptions(final List<SelectOption> selectOptions) {
		// The list is kept as given, not copied; later changes the caller makes to it show in the
		// group.
		this.selectOptions = selectOptions;
	}
}
