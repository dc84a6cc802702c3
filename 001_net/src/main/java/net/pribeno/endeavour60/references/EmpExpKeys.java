/*
 * Lists the reference keys stored under DbKey.EMPEXP, and each constant exposes that DbKey and a
 * fixed reference string through the Key interface. The final three constants form a separate
 * group whose strings share the "AmexDirectory" prefix.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * Employee Expense Keys
 */
public enum EmpExpKeys implements net.pribeno.endeavour60.references.Key {
	AddressBook("AddressBook"),
	AutoMileageCutOffDate("AutoMileageCutOffDate"),
	AutoMileageRate_Current("AutoMileageRate-Current"),
	AutoMileageRate_Previous("AutoMileageRate-Previous"),
	BatchApproval("BatchApproval"),
	CCStatementApproval("CCStatementApproval"),
	CertificationList("CertificationList"),
	CheckRequestApproval("CheckRequestApproval"),
	/**
	 * This string keeps its underscore: the constant name matches "CreateReport_ServiceRunDays"
	 * exactly. Underscores in constant names therefore do not always stand for hyphens.
	 */
	CreateReport_ServiceRunDays("CreateReport_ServiceRunDays"),
	CreditCardItem_CostCodes("CreditCardItem-CostCodes"),
	CreditCardItemApproval("CreditCardItemApproval"),
	CrRequireCreditCardSubmitted("CrRequireCreditCardSubmitted"),
	EmployeeLdapPhotoField("EmployeeLdapPhotoField"),
	EmployeePhotoMaxHeight("EmployeePhotoMaxHeight"),
	EmployeePhotoMaxWidth("EmployeePhotoMaxWidth"),
	ExpenseCategory_Auto("ExpenseCategory-Auto"),
	ExpenseCategory_Food("ExpenseCategory-Food"),
	ExpenseCategory_Living("ExpenseCategory-Living"),
	ExpenseCategoryList("ExpenseCategoryList"),
	ExpenseItem_CostCodes("ExpenseItem-CostCodes"),
	FoodAmount("FoodAmount"),
	FoodAmountWithSpouse("FoodAmountWithSpouse"),
	ImportCompanyMap("ImportCompanyMap"),
	ImportDivisionMap("ImportDivisionMap"),
	ImportExcludeCompanies("ImportExcludeCompanies"),
	ImportExcludeDivisions("ImportExcludeDivisions"),
	KeepCostCodes("KeepCostCodes"),
	LdapPassword("LdapPassword"),
	LdapRoot("LdapRoot"),
	LdapURL("LdapURL"),
	LdapUserName("LdapUserName"),
	LeaseApproval("LeaseApproval"),
	MCCList("MCCList"),
	MonthlyReportApproval("MonthlyReportApproval"),
	PersonalChargeCostCode("PersonalChargeCostCode"),
	PersonalChargeProjectNo("PersonalChargeProjectNo"),
	PhoneNumberFormat("PhoneNumberFormat"),
	PhoneNumberRegion("PhoneNumberRegion"),
	PostToCompany("PostToCompany"),
	VCFImportPath("VCFImportPath"),

	AmexDirectory("AmexDirectory"),
	/**
	 * The constant name drops the separator, but the string is "AmexDirectory-Complete", so name()
	 * and getReferenceKey differ here. The same holds for AmexDirectorySftpInbox.
	 */
	AmexDirectoryComplete("AmexDirectory-Complete"),
	AmexDirectorySftpInbox("AmexDirectory-SftpInbox"),
	;
	/**
	 * Reference string fixed at construction. getReferenceKey returns it unchanged.
	 */
	private final String key;

	EmpExpKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.EMPEXP;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
