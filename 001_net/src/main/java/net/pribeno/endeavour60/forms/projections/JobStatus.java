/*
 * Lists the job statuses, each paired with the text stored in its document item; NotStarted is the
 * default and is stored with a space as "Not Started".
 */
package net.pribeno.endeavour60.forms.projections;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum JobStatus implements DominoItemValueEnum<JobStatus> {
	Active("Active"), Awarded("Awarded"), Closed("Closed"), Internal("Internal"), NotStarted("Not Started"), Potential("Potential");

	private String itemValue;

	private JobStatus(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemValue() {
		return itemValue;
	}

	@Override
	public @NonNull JobStatus getDefault() {
		return NotStarted;
	}
}
