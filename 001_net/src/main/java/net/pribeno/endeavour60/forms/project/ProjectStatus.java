/*
 * Lists the project lifecycle states. Each constant maps the text stored in the document to a
 * resource key for its display label. Stored values match the constant names except In_Progress,
 * which is stored with a space as "In Progress".
 */
package net.pribeno.endeavour60.forms.project;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

import org.eclipse.jdt.annotation.NonNull;

public enum ProjectStatus implements DominoItemValueEnum<ProjectStatus>, SelectItemEnum<ProjectStatus> {
	Proposed("Proposed", "ProjectProfile.Status_Proposed"),
	Awarded("Awarded", "ProjectProfile.Status_Awarded"),
	Bidding("Bidding", "ProjectProfile.Status_Bidding"),
	In_Progress("In Progress", "ProjectProfile.Status_In_Progress"),
	Complete("Complete", "ProjectProfile.Status_Complete"),
	Internal("Internal", "ProjectProfile.Status_Internal"),
	Lost("Lost", "ProjectProfile.Status_Lost"),
	Archived("Archived", "ProjectProfile.Status_Archived"),
	Other("Other", "ProjectProfile.Status_Other");
	
	private final String itemValue;
	private final String labelKey;
	private ProjectStatus(String itemValue, String labelKey) {
		this.itemValue = itemValue;
		this.labelKey = labelKey;
	}
	
	@Override
	public String getItemValue() {
		return itemValue;
	}
	
	/**
	 * Returns Other, the last declared constant, as the default, not the first one, Proposed.
	 */
	@Override
	public @NonNull ProjectStatus getDefault() {
		return Other;
	}
	
	@Override
	public String getLabelKey() {
		return labelKey;
	}

	/**
	 * Both overrides delegate straight to the SelectItemEnum default implementations.
	 */
	@Override
	public String getLabel() {
		return SelectItemEnum.super.getLabel();
	}

	@Override
	public SelectOption toSelectOption() {
		return SelectItemEnum.super.toSelectOption();
	}

}
