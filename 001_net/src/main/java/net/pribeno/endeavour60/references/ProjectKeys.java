/*
 * Enumerates the reference keys read under DbKey.PROJECT, pairing each constant with the exact
 * string passed to References. All conversions, such as text(), number() or yes(), come from Key's
 * defaults. Key.getValue(DbKey, String) routes PROJECT lookups here by matching those strings.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum ProjectKeys implements Key {

	ActionItemCriticalTypes("ActionItemCriticalTypes"),
	ActionItemEditors("ActionItemEditors"),
	ActionItemGlobalResponsible("ActionItemGlobalResponsible"),
	ActionItemTypes("ActionItemTypes"),
	ActionListType("ActionListType"),
	/**
	 * Underscores in these constant names stand for hyphens in the stored keys, so
	 * Age_RestrictAccess reads "Age-RestrictAccess".
	 */
	Age_RestrictAccess("Age-RestrictAccess"),
	AgeCheckDays("AgeCheckDays"),
	AgeOtherDBs("AgeOtherDBs"),
	AgeStatus("AgeStatus"),
	ArchiveApprovers("ArchiveApprovers"),
	DefaultProjectStatus("DefaultProjectStatus"),
	DefaultRFIResponseTime("DefaultRFIResponseTime"),
	DefaultSISTaskID("DefaultSISTaskID"),
	/**
	 * DefaultTransmitFrom_RFI and DefaultTransmitFrom are separate references, because the
	 * hyphenated suffix makes a distinct lookup string.
	 */
	DefaultTransmitFrom_RFI("DefaultTransmitFrom-RFI"),
	DefaultTransmitFrom("DefaultTransmitFrom"),
	DiaryPackageReport("DiaryPackageReport"),
	DiarySubContinueOption("DiarySubContinueOption"),
	FieldReport_Notify("FieldReport-Notify"),
	MapURL("MapURL"),
	MeetingType("MeetingType"),
	MeetingTypesFor_Architect("MeetingTypesFor-Architect"),
	MeetingTypesFor_Owner("MeetingTypesFor-Owner"),
	MeetingTypesFor_Subcontractor("MeetingTypesFor-Subcontractor"),
	Notify_RFISubmit("Notify-RFISubmit"),
	PhotoArchive("PhotoArchive"),
	PrimaveraAPIPort("PrimaveraAPIPort"),
	PrimaveraAPIServer("PrimaveraAPIServer"),
	PrimaveraPassword("PrimaveraPassword"),
	PrimaveraUserName("PrimaveraUserName"),
	ProjectCategory("ProjectCategory"),
	ProjectManagementSoftware("ProjectManagementSoftware"),
	ProjectTeamReport("ProjectTeamReport"),
	ProjectStatus("ProjectStatus"),
	ProjectTeamRoles("ProjectTeamRoles"),
	ReportPublisherTaskDays("ReportPublisherTaskDays"),
	/**
	 * RequiredProjectAreaNo and RequireProjectAreaNo have different strings, so each reads its own
	 * reference.
	 */
	RequiredProjectAreaNo("RequiredProjectAreaNo"),
	RequireGCdbaName("RequireGCdbaName"),
	RequireOwnerLegalName("RequireOwnerLegalName"),
	RequireProjectAreaNo("RequireProjectAreaNo"),
	RFI_DistributionTitles("RFI-DistributionTitles"),
	RFI_IssuedTo("RFI-IssuedTo"),
	RFI_Notify("RFI-Notify"),
	RFISentMethods("RFISentMethods"),
	ScheduleStatus("ScheduleStatus"),
	ShortInternalReport("ShortInternalReport"),
	ShortInternalWeeks("ShortInternalWeeks"),
	ShowLender("ShowLender"),
	TaskDelayReasons("TaskDelayReasons"),
	TransmitFrom("TransmitFrom"),
	VerifyProjectModifiedDate("VerifyProjectModifiedDate"),
	/**
	 * Weather_RainDays and Weather are likewise independent keys despite the shared prefix.
	 */
	Weather_RainDays("Weather-RainDays"),
	Weather("Weather"),
	WeatherURL("WeatherURL");

	private final String key;

	private ProjectKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.PROJECT;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
