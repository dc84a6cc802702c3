/*
 * Lists the reference keys stored under DbKey.ORG. Each constant carries the exact string used for
 * lookup, and all reading logic comes from the Key defaults.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum OrgKeys implements Key {

	AccountApprover("AccountApprover"),
	DefaultView("DefaultView"),
	DefaultWebAccessType("DefaultWebAccessType"),
	InactiveReasons_Contact("InactiveReasons-Contact"),
	InactiveReasons_Organization("InactiveReasons-Organization"),
	InternalEditors("InternalEditors"),
	Lists("Lists"),
	MergeFileName("MergeFileName"),
	MinorityStatus("MinorityStatus"),
	/**
	 * The stored string keeps its spaces and hyphen, so text lookups through Key.getKey must
	 * supply "Notice-Contract Signer Required" exactly.
	 */
	Notice_Contract_Signer_Required("Notice-Contract Signer Required"),
	Notice_PayApp_Past_Due("Notice-PayApp Past Due"),
	Notice_Welcome("Notice-Welcome"),
	Notifications("Notifications"),
	PreferedCorrespondence("PreferedCorrespondence"),
	Relationship("Relationship"),
	Title("Title"),
	WebAccessTypes("WebAccessTypes");

	private final String key;

	private OrgKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.ORG;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
