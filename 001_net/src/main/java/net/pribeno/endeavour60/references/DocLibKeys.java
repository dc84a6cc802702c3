/*
 * Names the reference keys stored under DbKey.DOCLIB. Each constant pairs that DbKey with the
 * string that getReferenceKey returns.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * Document Library Reference Keys
 */
public enum DocLibKeys implements net.pribeno.endeavour60.references.Key {
	CloseoutBookFolderNo("CloseoutBookFolderNo"),
	DefaultOrganizationRequired("DefaultOrganizationRequired"),
	DefaultProjectArea("DefaultProjectArea"),
	DocLibDomain("DocLibDomain"),
	FolderNumberDigits("FolderNumberDigits"),
	Folders("Folders"),
	;
	/**
	 * Every string here equals its constant's name, but callers should still read it through
	 * getReferenceKey.
	 */
	private final String key;

	DocLibKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.DOCLIB;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
