/*
 * Lists the schedule reference keys. Key.getValue(DbKey, String) reaches them through
 * DbKey.PROJECTSCHED, but each constant's own getDbKey, and so every default read, uses
 * DbKey.SCHEDMAN.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum ScheduleKeys implements Key {

	ActiveProjectsReport("ActiveProjectsReport"),
	FutureProjectsReport("FutureProjectsReport"),
	NeedsReport("NeedsReport"),
	OwnerFrequency("OwnerFrequency"),
	ProductionFrequency("ProductionFrequency"),
	ProjectTeamSupport("ProjectTeamSupport"),
	ShowResources("ShowResources");

	private final String key;

	private ScheduleKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.SCHEDMAN;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
