/*
 * Holds the single reference key read under DbKey.PLAN, using Key's defaults for all value access.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum PlanKeys implements Key {

	PlanApproval("PlanApproval");

	private final String key;

	private PlanKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.PLAN;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
