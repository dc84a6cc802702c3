/*
 * Enumerates the reference keys read under DbKey.REF and pairs each constant with its stored
 * lookup string. Values are read through Key's defaults, except getValue, which is overridden to
 * add a null check naming the key. Key.getValue(DbKey, String) routes REF lookups here by matching
 * the strings, not the constant names, and then calls the override.
 */
package net.pribeno.endeavour60.references;

import java.util.Objects;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;

public enum RefKeys implements Key {

	AccountingSystem("AccountingSystem"),
	ActionDescriptions("ActionDescriptions"),
	AgentLockTimeout("AgentLockTimeout"),
	AgentServer("AgentServer"),
	AreaListCacheSpec("AreaListCacheSpec"),
	BirtServer("BirtServer"),
	BirtServerHttps("BirtServerHttps"),
	Carriers("Carriers"),
	ClientAccountNoAssigners("ClientAccountNoAssigners"),
	CMSCopyright("CMSCopyright"),
	CMSRuntime("CMSRuntime"),
	CMSRuntime30("CMSRuntime30"),
	CMSSchedDB("CMSSchedDB"),
	CodDB("CodDB"),
	CodFilePath("CodFilePath"),
	CompanyWebsite("CompanyWebsite"),
	ContractDB("ContractDB"),
	ContractListCacheSpec("ContractListCacheSpec"),
	CostCodeListCacheSpec("CostCodeListCacheSpec"),
	CostDB("CostDB"),
	CostingMethod("CostingMethod"),
	Countries("Countries"),
	CRMDB("CRMDB"),
	CSIStandards("CSIStandards"),
	DatabaseList("DatabaseList"),
	/**
	 * DB_Codes and DB_CodesOther read "DB-Codes" and "DB-CodesOther"; the underscore in each name
	 * maps to a hyphen, as it does for ODBC_DSN and "ODBC-DSN".
	 */
	DB_Codes("DB-Codes"),
	DB_CodesOther("DB-CodesOther"),
	/**
	 * The constant drops the hyphen that the stored string keeps, so a text lookup must use
	 * "Default-Country".
	 */
	DefaultCountry("Default-Country"),
	DeletePassword("DeletePassword"),
	DisableFixedViews("DisableFixedViews"),
	DocLibDatabases("DocLibDatabases"),
	DocLibDB("DocLibDB"),
	DocuSign_InternalSigner("DocuSign-InternalSigner"),
	EmpExpDB("EmpExpDB"),
	EmployeeAddressBooks("EmployeeAddressBooks"),
	EmployeeListCacheSpec("EmployeeListCacheSpec"),
	EmployeePhotoCacheSpec("EmployeePhotoCacheSpec"),
	EndeavourFontsInstall("EndeavourFontsInstall"),
	EquipDB("EquipDB"),
	ExecutiveApprovers("ExecutiveApprovers"),
	ExecutiveSigners("ExecutiveSigners"),
	ExpedDB("ExpedDB"),
	ExternalPortalTodoItemOrder("ExternalPortalTodoItemOrder"),
	ExtPortalDB("ExtPortalDB"),
	ExtPortalSumDB("ExtPortalSumDB"),
	ExTransDB("ExTransDB"),
	FieldDB("FieldDB"),
	HelpDB("HelpDB"),
	InternalDashboardDB("InternalDashboardDB"),
	InternalEditors("InternalEditors"),
	InternalPortalReportIndex("InternalPortalReportIndex"),
	LogDB("LogDB"),
	LogDbLevel("LogDbLevel"),
	LogDbPath("LogDbPath"),
	LogDbServer("LogDbServer"),
	MailServerURL("MailServerURL"),
	MenuDB("MenuDB"),
	NamesDB("NamesDB"),
	NotesDomainName("NotesDomainName"),
	NotifyDB("NotifyDB"),
	ODBC_DSN("ODBC-DSN"),
	OpenLogDB("OpenLogDB"),
	OrganizationCacheSpec("OrganizationCacheSpec"),
	OrgDB("OrgDB"),
	PasswordCharacters("PasswordCharacters"),
	PasswordLength("PasswordLength"),
	PaymentDB("PaymentDB"),
	PersonnelMovementEmailList("PersonnelMovementEmailList"),
	PhotoDB("PhotoDB"),
	PhotoDirectory("PhotoDirectory"),
	PlanDB("PlanDB"),
	PlansURL("PlansURL"),
	PortalCompanyName("PortalCompanyName"),
	PortalDB("PortalDB"),
	PrebidDB("PrebidDB"),
	PrebidDirectory("PrebidDirectory"),
	PrintDB("PrintDB"),
	PrintShopMailAddress("PrintShopMailAddress"),
	ProcessDB("ProcessDB"),
	ProjectAccessCacheSpec("ProjectAccessCacheSpec"),
	ProjectChangeOtherDBs("ProjectChangeOtherDBs"),
	ProjectDB("ProjectDB"),
	ProjectListCacheSpec("ProjectListCacheSpec"),
	ProjectResDB("ProjectResDB"),
	ProjectSchedDB("ProjectSchedDB"),
	ProjectTeamCacheSpec("ProjectTeamCacheSpec"),
	ProjectTeamListCacheSpec("ProjectTeamListCacheSpec"),
	ReceiptDB("ReceiptDB"),
	RefDB("RefDB"),
	ReportDB("ReportDB"),
	RequireUnconditionalWaivers("RequireUnconditionalWaivers"),
	RiskDB("RiskDB"),
	SchedmanDB("SchedmanDB"),
	/**
	 * For the Slack constants the underscores do not appear in the stored strings:
	 * Slack_EndeavourBotAuthToken reads "SlackEndeavourBotAuthToken" and
	 * Slack_VerificationToken_Endeavour reads "SlackVerificationToken". The constant name is
	 * therefore no guide to the lookup text.
	 */
	Slack_EndeavourBotAuthToken("SlackEndeavourBotAuthToken"),
	Slack_PurchasingBotAuthToken("SlackPurchasingBotAuthToken"),
	Slack_VerificationToken_Endeavour("SlackVerificationToken"),
	Slack_VerificationToken_Purchasing("SlackVerificationTokenPurchasing"),
	SlackUserInfoCacheSpec("SlackUserInfoCacheSpec"),
	SQLDatabase("SQLDatabase"),
	SqlPassword("SqlPassword"),
	SQLServer("SQLServer"),
	SqlUserName("SqlUserName"),
	States("States"),
	TaskErrorReportEmail("TaskErrorReportEmail"),
	TempPrintDir("TempPrintDir"),
	ToolDB("ToolDB"),
	VendorAccountNoAssigners("VendorAccountNoAssigners"),
	VendorTeamCacheSpec("VendorTeamCacheSpec"),
	WebExternalDomain("WebExternalDomain"),
	WebHelpDB("WebHelpDB"),
	WebInternalDomain("WebInternalDomain"),
	WebLogDB("WebLogDB"),
	WebNamesDB("WebNamesDB"),
	WebPortalProjectTeamRoles("WebPortalProjectTeamRoles"),
	WebServer("WebServer"),
	XPagesErrorMailTo("XPagesErrorMailTo"),
	XPageServerName("XPageServerName"),

	/**
	 * Declared after the rest; its position only affects values() order and the scan order in
	 * Key.getKey.
	 */
	ServicesActAsSecret("ServicesActAsSecret");

	private final String key;

	private RefKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.REF;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}

	@Override
	public @NonNull String getValue() {
		// The inherited lookup already turns a missing reference into an empty string, so an
		// undefined key yields "" here, not an exception; requireNonNull only adds the key name to
		// the message if a null does come back. Because Key.getValue(DbKey, String) calls
		// refKey.getValue(), REF lookups made through ReferenceBean also pass through this method.
		return Objects.requireNonNull(Key.super.getValue(), "Unexpected null value for " + key);
	}
}
