package net.pribeno.endeavour60.forms.orgdb;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

/**
 * OrganizationSelectType describes the types of Organization Select lists. More
 * than one form may have an OrganizationSelectType field and a list of
 * OrganizationSelectType enums.
 */
public enum OrganizationSelectType implements DominoItemValueEnum<OrganizationSelectType>, SelectItemEnum<OrganizationSelectType> {
	
	/**
	 * The constant names are what is stored in documents and what updateOrganization(String,
	 * String) parses, so renaming one breaks stored values.
	 */
	ContractList("OrganizationSelectType.contractList"),
	ProjectDirectory("OrganizationSelectType.projectDirectory"),
	InternalDirectory("OrganizationSelectType.internalDirectory"),
	AllOrganizations("OrganizationSelectType.allOrganizations");
	
	private String labelKey;
	
	OrganizationSelectType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String getLabel() {
		return SelectItemEnum.super.getLabel();
	}

	@Override
	public SelectOption toSelectOption() {
		return SelectItemEnum.super.toSelectOption();
	}

	/**
	 * Returns this item's label key string for the localized strings table.
	 */
	@Override
	public String getLabelKey() { return labelKey; }

	/**
	 * Returns the default Enum constant.
	 */
	@Override
	public OrganizationSelectType getDefault() {
		// ProjectDirectory is the default type.
		return ProjectDirectory;
	}

	/**
	 * Returns the constant's name as the stored item value.
	 */
	@Override
	public String getItemValue() {
		// Stored value is the constant name, not the label key, so labels can be localised freely.
		return this.name();
	}
}
