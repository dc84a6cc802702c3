/*
 * Names the reference keys stored under DbKey.CRM. Each constant carries the exact string that
 * getReferenceKey hands out, and every constant reports the same DbKey.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * CRM Reference Keys
 */
public enum CRMKeys implements net.pribeno.endeavour60.references.Key {
	AdditionalProjectUse("AdditionalProjectUse"),
	AwardType("AwardType"),
	BidType("BidType"),
	BuildingType("BuildingType"),
	ConstructionType("ConstructionType"),
	ContractType("ContractType"),
	LEEDCertification("LEEDCertification"),
	LostStatuses("LostStatuses"),
	MinorityParticipation("MinorityParticipation"),
	NoteCategories("NoteCategories"),
	ProjectManagerGroup("ProjectManagerGroup"),
	ProjectStatus("ProjectStatus"),
	ProjectType("ProjectType"),
	ServiceProvided("ServiceProvided"),
	UniqueProjectFeature("UniqueProjectFeature"),
	;
	/**
	 * Holds the reference string. Here every string equals its constant's name, but lookups go
	 * through getReferenceKey, so renaming a constant leaves the key unchanged.
	 */
	private final String key;

	CRMKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.CRM;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
