/*
 * Declares the application's reference settings and gives typed lookups over them. Each constant
 * pairs a DbKey, naming the database that holds the setting, with the string the setting is stored
 * under. Most reads start in text, which asks the shared References object for the raw string and
 * treats null or blank as absent. yes, date, number and currency then parse that string, while
 * list and subcategories use References' list form instead. Each reader has a static form that
 * takes any DbKey and key string, and an instance form that passes the constant's own pair. Among
 * the readers, getText is the one that reports an absent value by throwing, through
 * errorMissingKey.
 */
package net.pribeno.endeavour60.references;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * An enum with all the reference keys, each tied to the database it is
 * stored in.
 */
public enum ReferenceKeys {

	/**
	 * Every constant below is built with the two-argument constructor, so its lookup string is the
	 * quoted text, not the constant name. ACCPublisherSchedule happens to match, but AutoPostCCR
	 * is stored as AutoPost-CCR.
	 */
	ACCPublisherSchedule(DbKey.CONTRACT, "ACCPublisherSchedule"),
	AutoCreateTMJournal(DbKey.CONTRACT, "AutoCreateTMJournal"),

	/**
	 * Key strings with a hyphen have the same shape that subcategories builds from a parent key
	 * and a listed name. If a CONTRACT value named AutoPost listed CCR, subcategories would read
	 * this same AutoPost-CCR entry.
	 */
	AutoPostCCR(DbKey.CONTRACT, "AutoPost-CCR"),
	AutoPostOwnChgOrder(DbKey.CONTRACT, "AutoPost-OwnChgOrder"),
	AutoPostOwnContract(DbKey.CONTRACT, "AutoPost-OwnContract"),

	AutoPostPurChgOrder(DbKey.CONTRACT, "AutoPost-PurChgOrder"),
	AutoPostPurContract(DbKey.CONTRACT, "AutoPost-PurContract"),

	AutoPostSubChgOrderNeg(DbKey.CONTRACT, "AutoPost-SubChgOrder-Neg"),
	AutoPostSubChgOrder(DbKey.CONTRACT, "AutoPost-SubChgOrder"),
	AutoPostSubContract(DbKey.CONTRACT, "AutoPost-SubContract"),

	AutoPublishPurChgOrder(DbKey.CONTRACT, "AutoPublish-PurChgOrder"),
	AutoPublishPurcontract(DbKey.CONTRACT, "AutoPublish-Purcontract"),

	AutoPublishSubChgOrder(DbKey.CONTRACT, "AutoPublish-SubChgOrder"),
	AutoPublishSubcontract(DbKey.CONTRACT, "AutoPublish-Subcontract"),

	AutoSignOwnContract(DbKey.CONTRACT, "AutoSign-OwnContract"),
	BackChargeChangeOrderResponsible(DbKey.CONTRACT, "BackCharge-ChangeOrder-Responsible"),

	BondEditors(DbKey.CONTRACT, "BondEditors"),

	CCRImportOriginalBudget(DbKey.CONTRACT, "CCR-ImportOriginalBudget"),
	CCREditors(DbKey.CONTRACT, "CCREditors"),
	CCRItemSectionInsurance(DbKey.CONTRACT, "CCRItem-Section-Insurance"),
	CCRItemSectionTax(DbKey.CONTRACT, "CCRItem-Section-Tax"),
	CCROwnerStatus(DbKey.CONTRACT, "CCROwnerStatus"),

	CCRTotalDescriptions(DbKey.CONTRACT, "CCRTotalDescriptions"),
	/**
	 * Names ending in a database suffix such as _Contract mark a key string that is declared under
	 * more than one DbKey. CertificateExpiration_Risk below uses the identical string, and the two
	 * stay apart because both the DbKey and the string reach References.
	 */
	CertificateExpiration_Contract(DbKey.CONTRACT, "CertificateExpiration"),
	ClientAccountNoAssigners_Contract(DbKey.CONTRACT, "ClientAccountNoAssigners"),
	ClientAccountNoRequired(DbKey.CONTRACT, "ClientAccountNoRequired"),
	ClientApprovers(DbKey.CONTRACT, "ClientApprovers"),

	ContractAdministrators(DbKey.CONTRACT, "ContractAdministrators"),
	ContractApprovers(DbKey.CONTRACT, "ContractApprovers"),
	ContractComposers(DbKey.CONTRACT, "ContractComposers"),
	ContractDisposers(DbKey.CONTRACT, "ContractDisposers"),
	ContractEditors(DbKey.CONTRACT, "ContractEditors"),
	ContractInvoicingTerms(DbKey.CONTRACT, "ContractInvoicingTerms"),
	ContractModifiers(DbKey.CONTRACT, "ContractModifiers"),
	ContractPublishers(DbKey.CONTRACT, "ContractPublishers"),

	CostCodeLength(DbKey.CONTRACT, "CostCode-Length"),
	CostingMethod_Contract(DbKey.CONTRACT, "CostingMethod"),

	CostPhaseLength(DbKey.CONTRACT, "CostPhase-Length"),
	CostPhaseDefaultAllowance(DbKey.CONTRACT, "CostPhaseDefault-Allowance"),
	CostPhaseDefaultPurchase(DbKey.CONTRACT, "CostPhaseDefault-Purchase"),
	CostPhaseDefaultSubcontract(DbKey.CONTRACT, "CostPhaseDefault-Subcontract"),

	CostTypeDefaultAllowance(DbKey.CONTRACT, "CostTypeDefault-Allowance"),
	CostTypeDefaultEstimate(DbKey.CONTRACT, "CostTypeDefault-Estimate"),
	CostTypeDefaultPurchase(DbKey.CONTRACT, "CostTypeDefault-Purchase"),
	CostTypeDefaultSubcontract(DbKey.CONTRACT, "CostTypeDefault-Subcontract"),

	CostTypesAllowance(DbKey.CONTRACT, "CostTypes-Allowance"),
	CostTypesEstimate(DbKey.CONTRACT, "CostTypes-Estimate"),
	CostTypesPurchase(DbKey.CONTRACT, "CostTypes-Purchase"),
	CostTypesSubcontract(DbKey.CONTRACT, "CostTypes-Subcontract"),
	CostTypesVendorItem(DbKey.CONTRACT, "CostTypes-VendorItem"),
	CostTypes(DbKey.CONTRACT, "CostTypes"),
	CostUnit(DbKey.CONTRACT, "CostUnit"),

	DefaultContractNoPurchase(DbKey.CONTRACT, "DefaultContractNo-Purchase"),
	DefaultContractNoSubcontract(DbKey.CONTRACT, "DefaultContractNo-Subcontract"),

	DefaultInvoiceTo(DbKey.CONTRACT, "DefaultInvoiceTo"),

	DefaultLienWaiverFinalLow(DbKey.CONTRACT, "DefaultLienWaiver-Final-Low"),
	DefaultLienWaiverFinal(DbKey.CONTRACT, "DefaultLienWaiver-Final"),
	DefaultLienWaiverPartialLow(DbKey.CONTRACT, "DefaultLienWaiver-Partial-Low"),
	DefaultLienWaiverPartial(DbKey.CONTRACT, "DefaultLienWaiver-Partial"),
	DefaultLienWaiverUCFinalLow(DbKey.CONTRACT, "DefaultLienWaiver-UCFinal-Low"),
	DefaultLienWaiverUCFinal(DbKey.CONTRACT, "DefaultLienWaiver-UCFinal"),
	DefaultLienWaiverUCPartialLow(DbKey.CONTRACT, "DefaultLienWaiver-UCPartial-Low"),
	DefaultLienWaiverUCPartial(DbKey.CONTRACT, "DefaultLienWaiver-UCPartial"),

	DefaultMaterialRetainageLong(DbKey.CONTRACT, "DefaultMaterialRetainage-Long"),
	DefaultMaterialRetainageShort(DbKey.CONTRACT, "DefaultMaterialRetainage-Short"),
	DefaultMaterialRetainage(DbKey.CONTRACT, "DefaultMaterialRetainage"),

	DefaultPhaseSubcontract(DbKey.CONTRACT, "DefaultPhase-Subcontract"),

	DefaultPurchaseRetainageLong(DbKey.CONTRACT, "DefaultPurchaseRetainage-Long"),
	DefaultPurchaseRetainageShort(DbKey.CONTRACT, "DefaultPurchaseRetainage-Short"),
	DefaultPurchaseRetainage(DbKey.CONTRACT, "DefaultPurchaseRetainage"),

	DefaultShipBy(DbKey.CONTRACT, "DefaultShipBy"),
	DefaultShipComplete(DbKey.CONTRACT, "DefaultShipComplete"),
	DefaultShipFOB(DbKey.CONTRACT, "DefaultShipFOB"),
	DefaultShipStart(DbKey.CONTRACT, "DefaultShipStart"),
	DefaultShipTo(DbKey.CONTRACT, "DefaultShipTo"),

	DefaultWorkRetainageLong(DbKey.CONTRACT, "DefaultWorkRetainage-Long"),
	DefaultWorkRetainageShort(DbKey.CONTRACT, "DefaultWorkRetainage-Short"),
	DefaultWorkRetainage(DbKey.CONTRACT, "DefaultWorkRetainage"),
	DigitalAdministrators(DbKey.CONTRACT, "DigitalAdministrators"),
	DigitalSignature(DbKey.CONTRACT, "DigitalSignature"),
	DocuSignGCTitle(DbKey.CONTRACT, "DocuSign-GCTitle"),
	eManualsRequired(DbKey.CONTRACT, "eManualsRequired"),

	eReturnPurChgOrder(DbKey.CONTRACT, "eReturn-PurChgOrder"),
	eReturnPurContract(DbKey.CONTRACT, "eReturn-PurContract"),
	eReturnSubChgOrder(DbKey.CONTRACT, "eReturn-SubChgOrder"),
	eReturnSubContract(DbKey.CONTRACT, "eReturn-SubContract"),

	eScheduleRequired(DbKey.CONTRACT, "eScheduleRequired"),
	eSignSubChgOrder(DbKey.CONTRACT, "eSign-SubChgOrder"),
	eSignSubcontract(DbKey.CONTRACT, "eSign-Subcontract"),
	EstimateAddCode(DbKey.CONTRACT, "Estimate-AddCode"),
	ExtraSignStatuses(DbKey.CONTRACT, "ExtraSignStatuses"),
	eSubmitSOV(DbKey.CONTRACT, "eSubmit-SOV"),
	InsuranceLanguageCCIP(DbKey.CONTRACT, "InsuranceLanguage-CCIP"),
	InsuranceLanguageCCIPGL(DbKey.CONTRACT, "InsuranceLanguage-CCIPGL"),
	InsuranceLanguageOCIP(DbKey.CONTRACT, "InsuranceLanguage-OCIP"),
	InsuranceLanguageStandard(DbKey.CONTRACT, "InsuranceLanguage-Standard"),
	InternalContractSignURL(DbKey.CONTRACT, "InternalContractSignURL"),
	LegalReviewResponsible(DbKey.CONTRACT, "LegalReviewResponsible"),
	LiquidatedDamagesNotes(DbKey.CONTRACT, "LiquidatedDamagesNotes"),
	ManualEditors(DbKey.CONTRACT, "ManualEditors"),
	NoticeEditors(DbKey.CONTRACT, "NoticeEditors"),
	OwnContractSigningEditors(DbKey.CONTRACT, "OwnContractSigningEditors"),
	OwnerPhaseBondBasisOptions(DbKey.CONTRACT, "OwnerPhase-BondBasisOptions"),
	OwnerPhaseFeeBasisOptions(DbKey.CONTRACT, "OwnerPhase-FeeBasisOptions"),
	OwnerPhaseInsuranceBasisOptions(DbKey.CONTRACT, "OwnerPhase-InsuranceBasisOptions"),
	OwnerPhaseTaxBasisOptions(DbKey.CONTRACT, "OwnerPhase-TaxBasisOptions"),
	PaymentProcessorDefault(DbKey.CONTRACT, "PaymentProcessor-Default"),
	PaymentProcessors(DbKey.CONTRACT, "PaymentProcessors"),
	PostingEditors_Contract(DbKey.CONTRACT, "PostingEditors"),
	PurContractSubmitRequired(DbKey.CONTRACT, "PurContract-SubmitRequired"),
	RestrictMarkSigned(DbKey.CONTRACT, "RestrictMarkSigned"),
	ReturnedContractPackage(DbKey.CONTRACT, "ReturnedContractPackage"),
	ScheduleDatesLabels(DbKey.CONTRACT, "ScheduleDatesLabels"),
	ScheduleOfValueNotifyWebSubmit(DbKey.CONTRACT, "ScheduleOfValueNotify-WebSubmit"),

	SigningEditors(DbKey.CONTRACT, "SigningEditors"),
	SigningEditorsOwnerContract(DbKey.CONTRACT, "SigningEditorsOwnerContract"),
	SOVNotifyWebSubmit(DbKey.CONTRACT, "SOVNotify-WebSubmit"),

	StandardsEditors(DbKey.CONTRACT, "StandardsEditors"),
	SubChgOrderSubmitRequired(DbKey.CONTRACT, "SubChgOrder-SubmitRequired"),
	SubChgOrderSubmitRequiresSOV(DbKey.CONTRACT, "SubChgOrder-SubmitRequiresSOV"),

	SubcontractSubmitRequired(DbKey.CONTRACT, "Subcontract-SubmitRequired"),
	SubcontractCommonNotes(DbKey.CONTRACT, "SubcontractCommonNotes"),
	TMChgOrderNotes(DbKey.CONTRACT, "TMChgOrderNotes"),
	UnitMeasure(DbKey.CONTRACT, "UnitMeasure"),

	VendorAccountNoAssigners_Contract(DbKey.CONTRACT, "VendorAccountNoAssigners"),
	VendorAccountNoRequired(DbKey.CONTRACT, "VendorAccountNoRequired"),
	VendorApprovers(DbKey.CONTRACT, "VendorApprovers"),
	VendorChgOrderSources(DbKey.CONTRACT, "VendorChgOrderSources"),
	VendorItemAutoCreateEstimate(DbKey.CONTRACT, "VendorItem-AutoCreateEstimate"),
	VendorItemSubmitRequired(DbKey.CONTRACT, "VendorItem-SubmitRequired"),
	WorkTypeEditors(DbKey.CONTRACT, "WorkTypeEditors"),

	/**
	 * CRM keys start here. Constants are grouped by DbKey, but no lookup in this file depends on
	 * declaration order, since every method uses only a constant's own dbKey and key.
	 */
	AdditionalProjectUse(DbKey.CRM, "AdditionalProjectUse"),
	Amenities(DbKey.CRM, "Amenities"),
	AwardType(DbKey.CRM, "AwardType"),
	BidType(DbKey.CRM, "BidType"),
	BondingReportApprovers(DbKey.CRM, "BondingReportApprovers"),
	BuildingType(DbKey.CRM, "BuildingType"),
	ConstructionType(DbKey.CRM, "ConstructionType"),
	ContractType(DbKey.CRM, "ContractType"),
	/**
	 * CRMConvertMailSchedule and ReceiptConvertMailSchedule both map to ConvertMailSchedule, under
	 * CRM and RECEIPT respectively. Only the constant name tells them apart in code.
	 */
	CRMConvertMailSchedule(DbKey.CRM, "ConvertMailSchedule"),
	CRMEmail(DbKey.CRM, "CRMEmail"),
	Finishes(DbKey.CRM, "Finishes"),
	HistoricalStatus(DbKey.CRM, "HistoricalStatus"),
	LEEDCertification(DbKey.CRM, "LEEDCertification"),

	LostStatuses(DbKey.CRM, "LostStatuses"),
	MallEntryMods(DbKey.CRM, "MallEntryMods"),
	MEPs(DbKey.CRM, "MEPs"),

	MinorityParticipation(DbKey.CRM, "MinorityParticipation"),
	MiscellaneousInfo(DbKey.CRM, "MiscellaneousInfo"),

	NoteCategories(DbKey.CRM, "NoteCategories"),
	ParkingType(DbKey.CRM, "ParkingType"),

	ProductStyle(DbKey.CRM, "ProductStyle"),
	ProjectDelivery(DbKey.CRM, "ProjectDelivery"),
	ProjectManagerGroup(DbKey.CRM, "ProjectManagerGroup"),
	/**
	 * ProjectStatus_CRM and ProjectStatus_Project share the string ProjectStatus but read
	 * different databases.
	 */
	ProjectStatus_CRM(DbKey.CRM, "ProjectStatus"),
	ProjectType(DbKey.CRM, "ProjectType"),

	ServiceProvided(DbKey.CRM, "ServiceProvided"),
	ServiceType(DbKey.CRM, "ServiceType"),
	SkinSystem(DbKey.CRM, "SkinSystem"),
	StructureType(DbKey.CRM, "StructureType"),

	TaskEditorList(DbKey.CRM, "TaskEditorList"),
	TaskResponsibleList(DbKey.CRM, "TaskResponsibleList"),
	TaskTypeList(DbKey.CRM, "TaskTypeList"),
	UniqueProjectFeature(DbKey.CRM, "UniqueProjectFeature"),

	CloseoutBookFolderNo(DbKey.DOCLIB, "CloseoutBookFolderNo"),
	DefaultOrganizationRequired(DbKey.DOCLIB, "DefaultOrganizationRequired"),
	DefaultProjectArea(DbKey.DOCLIB, "DefaultProjectArea"),

	DocLibDomain(DbKey.DOCLIB, "DocLibDomain"),

	FolderNumberDigits(DbKey.DOCLIB, "FolderNumberDigits"),
	Folders(DbKey.DOCLIB, "Folders"),

	/**
	 * EMPEXP keys start here and run to VCFImportPath.
	 */
	AddressBook(DbKey.EMPEXP, "AddressBook"),
	AutoMileageCutOffDate(DbKey.EMPEXP, "AutoMileageCutOffDate"),

	AutoMileageRateCurrent(DbKey.EMPEXP, "AutoMileageRate-Current"),
	AutoMileageRatePrevious(DbKey.EMPEXP, "AutoMileageRate-Previous"),

	CCStatementVendorCategory(DbKey.EMPEXP, "CCStatementVendorCategory"),

	CertificationList(DbKey.EMPEXP, "CertificationList"),

	CreateReportServiceRunDays(DbKey.EMPEXP, "CreateReport_ServiceRunDays"),

	CreditCardCategoryCodesExcluded(DbKey.EMPEXP, "CreditCardCategoryCodesExcluded"),
	CreditCardItemCostCodes(DbKey.EMPEXP, "CreditCardItem-CostCodes"),
	CrRequireCreditCardSubmitted(DbKey.EMPEXP, "CrRequireCreditCardSubmitted"),
	EmployeeLdapPhotoField(DbKey.EMPEXP, "EmployeeLdapPhotoField"),

	EmployeePhotoMaxHeight(DbKey.EMPEXP, "EmployeePhotoMaxHeight"),
	EmployeePhotoMaxWidth(DbKey.EMPEXP, "EmployeePhotoMaxWidth"),

	ExpenseCategoryAuto(DbKey.EMPEXP, "ExpenseCategory-Auto"),
	ExpenseCategoryFood(DbKey.EMPEXP, "ExpenseCategory-Food"),
	ExpenseCategoryLiving(DbKey.EMPEXP, "ExpenseCategory-Living"),
	ExpenseCategoryList(DbKey.EMPEXP, "ExpenseCategoryList"),

	ExpenseExceptionTask(DbKey.EMPEXP, "ExpenseExceptionTask"),
	ExpenseItemCostCodes(DbKey.EMPEXP, "ExpenseItem-CostCodes"),

	FoodAmount(DbKey.EMPEXP, "FoodAmount"),
	FoodAmountWithSpouse(DbKey.EMPEXP, "FoodAmountWithSpouse"),

	ImportCompanyMap(DbKey.EMPEXP, "ImportCompanyMap"),
	ImportDivisionMap(DbKey.EMPEXP, "ImportDivisionMap"),
	ImportExcludeCompanies(DbKey.EMPEXP, "ImportExcludeCompanies"),

	ImportExcludeDivisions(DbKey.EMPEXP, "ImportExcludeDivisions"),
	KeepCostCodes(DbKey.EMPEXP, "KeepCostCodes"),
	LdapPassword(DbKey.EMPEXP, "LdapPassword"),
	LdapRoot(DbKey.EMPEXP, "LdapRoot"),
	LdapURL(DbKey.EMPEXP, "LdapURL"),
	LdapUserName(DbKey.EMPEXP, "LdapUserName"),
	MCCList(DbKey.EMPEXP, "MCCList"),
	MonthlyExpenseReportSchedule(DbKey.EMPEXP, "MonthlyExpenseReportSchedule"),
	PersonalChargeCostCode(DbKey.EMPEXP, "PersonalChargeCostCode"),
	PersonalChargeProjectNo(DbKey.EMPEXP, "PersonalChargeProjectNo"),
	PhoneNumberFormat(DbKey.EMPEXP, "PhoneNumberFormat"),
	PhoneNumberRegion(DbKey.EMPEXP, "PhoneNumberRegion"),
	PostToCompany(DbKey.EMPEXP, "PostToCompany"),
	VCFImportPath(DbKey.EMPEXP, "VCFImportPath"),

	CurrentCloseout(DbKey.EXPED, "CurrentCloseout"),
	DefaultApprovalTime(DbKey.EXPED, "DefaultApprovalTime"),
	DefaultLeadTime(DbKey.EXPED, "DefaultLeadTime"),
	DefaultTaskTime(DbKey.EXPED, "DefaultTaskTime"),
	ExpItemType(DbKey.EXPED, "ExpItemType"),
	IncludeLargeCloseOutFiles(DbKey.EXPED, "IncludeLargeCloseOutFiles"),
	NotifySubmittals(DbKey.EXPED, "Notify-Submittals"),
	NotifyScheduleChanges(DbKey.EXPED, "NotifyScheduleChanges"),
	PackageEditors(DbKey.EXPED, "PackageEditors"),

	ProjectAreaEditors(DbKey.EXPED, "ProjectAreaEditors"),
	ProjectEditors(DbKey.EXPED, "ProjectEditors"),

	QuickEdit(DbKey.EXPED, "QuickEdit"),
	RemoteCodServer(DbKey.EXPED, "RemoteCodServer"),
	ReqItemNoDigits(DbKey.EXPED, "ReqItemNoDigits"),
	SubmittalAttachCoverSheet(DbKey.EXPED, "Submittal-AttachCoverSheet"),
	SubmittalCoverSheet(DbKey.EXPED, "Submittal-CoverSheet"),
	SubmittalNumberDigits(DbKey.EXPED, "SubmittalNumberDigits"),
	VendorDirectionsURL(DbKey.EXPED, "Vendor-Directions-URL"),

	/**
	 * DefaultTransmitFrom is declared three times: under EXTRANS here, and under FIELD and PROJECT
	 * below. Each constant reads its own database's copy.
	 */
	DefaultTransmitFrom_Exped(DbKey.EXTRANS, "DefaultTransmitFrom"),
	TransmitAction(DbKey.EXTRANS, "TransmitAction"),
	TransmitAttach(DbKey.EXTRANS, "TransmitAttach"),
	TransmittalCoverForm(DbKey.EXTRANS, "TransmittalCoverForm"),
	TransmittalPackageTransitem(DbKey.EXTRANS, "TransmittalPackage-Transitem"),
	TransmittalPackageTransmittal(DbKey.EXTRANS, "TransmittalPackage-Transmittal"),
	TransmitVia(DbKey.EXTRANS, "TransmitVia"),

	/**
	 * Only two keys are declared for EXTPORTAL2.
	 */
	HelpBaseFileURL(DbKey.EXTPORTAL2, "HelpBaseFileURL"),
	TodoListSchedule(DbKey.EXTPORTAL2, "TodoListSchedule"),

	AgePOAfterDays(DbKey.FIELD, "AgePOAfterDays"),
	AgeWOAfterDays(DbKey.FIELD, "AgeWOAfterDays"),
	AllowProjectChange(DbKey.FIELD, "AllowProjectChange"),
	AutoCreateTMChgOrder(DbKey.FIELD, "AutoCreateTMChgOrder"),
	CheckRequestOption(DbKey.FIELD, "CheckRequestOption"),
	CostUnitQtyLS(DbKey.FIELD, "CostUnitQty-LS"),
	CRTypes(DbKey.FIELD, "CRTypes"),
	DefaultTransmitFrom_Field(DbKey.FIELD, "DefaultTransmitFrom"),

	ePaymentMethods(DbKey.FIELD, "ePaymentMethods"),
	FACPAvailable(DbKey.FIELD, "FACPAvailable"),
	FALaborClasses(DbKey.FIELD, "FALaborClasses"),

	FALSAvailable(DbKey.FIELD, "FALSAvailable"),
	FAPrintOnApproved(DbKey.FIELD, "FAPrintOnApproved"),

	FieldApprovers(DbKey.FIELD, "FieldApprovers"),
	FieldEditors(DbKey.FIELD, "FieldEditors"),
	FieldModifiers(DbKey.FIELD, "FieldModifiers"),
	GLPhases(DbKey.FIELD, "GLPhases"),
	InvoiceSourceLimit(DbKey.FIELD, "InvoiceSourceLimit"),
	InvoicesPullEmail(DbKey.FIELD, "InvoicesPullEmail"),
	InvoicesPullEmailAlt(DbKey.FIELD, "InvoicesPullEmailAlt"),
	InvoiceTypeRiskExclusions(DbKey.FIELD, "InvoiceTypeRiskExclusions"),
	ItemCostPhasesExcluded(DbKey.FIELD, "ItemCostPhasesExcluded"),
	ItemCostTypes(DbKey.FIELD, "ItemCostTypes"),
	MPInvoiceCostCodes(DbKey.FIELD, "MPInvoiceCostCodes"),
	NotifyBackChargePrintForm(DbKey.FIELD, "NotifyBackChargePrintForm"),
	PaymentAccounts(DbKey.FIELD, "PaymentAccounts"),
	POAddressEditAllowed(DbKey.FIELD, "POAddressEditAllowed"),
	POCostTypes(DbKey.FIELD, "POCostTypes"),
	PONoOnApproval(DbKey.FIELD, "PONoOnApproval"),
	PONoOnSubmit(DbKey.FIELD, "PONoOnSubmit"),

	PONoSeqNo(DbKey.FIELD, "PONoSeqNo"),
	PONoSequence(DbKey.FIELD, "PONoSequence"),
	POSubmitCostCode(DbKey.FIELD, "POSubmitCostCode"),
	POTermsDefault(DbKey.FIELD, "POTermsDefault"),
	POTypeEditors(DbKey.FIELD, "POTypeEditors"),
	POTypes(DbKey.FIELD, "POTypes"),
	ProcessInvoicesTask(DbKey.FIELD, "ProcessInvoicesTask"),
	ProcessPurchaseRequestsTask(DbKey.FIELD, "ProcessPurchaseRequestsTask"),
	PurchaseOrderCreateRoles(DbKey.FIELD, "PurchaseOrderCreateRoles"),
	PurchaseOrderEditRoles(DbKey.FIELD, "PurchaseOrderEditRoles"),
	PurchaseOrderRiskLimit(DbKey.FIELD, "PurchaseOrderRiskLimit"),
	PurchaseRequestEmail(DbKey.FIELD, "PurchaseRequestEmail"),
	RiskApproval(DbKey.FIELD, "RiskApproval"),
	ViewApprovers(DbKey.FIELD, "View-Approvers"),
	WOAvailable(DbKey.FIELD, "WOAvailable"),
	WOCostTypes(DbKey.FIELD, "WOCostTypes"),

	WODefaultRetainage(DbKey.FIELD, "WODefaultRetainage"),
	WorkOrderCreateRoles(DbKey.FIELD, "WorkOrderCreateRoles"),
	WorkOrderEditRoles(DbKey.FIELD, "WorkOrderEditRoles"),
	WorkOrderNotifyOnApprove(DbKey.FIELD, "WorkOrderNotifyOnApprove"),
	WorkOrderRiskLimit(DbKey.FIELD, "WorkOrderRiskLimit"),
	WOSubmitCostCode(DbKey.FIELD, "WOSubmitCostCode"),

	/**
	 * ORG keys. InternalEditors_Org shares its string with the REF constant InternalEditors
	 * further down.
	 */
	AccountApprover(DbKey.ORG, "AccountApprover"),
	ContractorStatus(DbKey.ORG, "ContractorStatus"),
	DefaultView(DbKey.ORG, "DefaultView"),
	DefaultWebAccessType(DbKey.ORG, "DefaultWebAccessType"),
	InactiveReasonsContact(DbKey.ORG, "InactiveReasons-Contact"),
	InactiveReasonsOrganization(DbKey.ORG, "InactiveReasons-Organization"),
	InternalEditors_Org(DbKey.ORG, "InternalEditors"),
	LaborStatus(DbKey.ORG, "LaborStatus"),

	Lists(DbKey.ORG, "Lists"),

	MergeFileName(DbKey.ORG, "MergeFileName"),
	MinorityStatus(DbKey.ORG, "MinorityStatus"),
	/**
	 * Key strings may contain spaces, as here. They are passed to References exactly as written,
	 * with no trimming or case change in this enum.
	 */
	NoticeContractSignerRequired(DbKey.ORG, "Notice-Contract Signer Required"),
	NoticePayAppPastDue(DbKey.ORG, "Notice-PayApp Past Due"),
	NoticeWelcome(DbKey.ORG, "Notice-Welcome"),
	Notifications(DbKey.ORG, "Notifications"),

	PreferedCorrespondence(DbKey.ORG, "PreferedCorrespondence"),
	Region(DbKey.ORG, "Region"),
	Relationship(DbKey.ORG, "Relationship"),
	Title(DbKey.ORG, "Title"),
	WebAccessTypes(DbKey.ORG, "WebAccessTypes"),

	/**
	 * PAYMENT keys start here.
	 */
	BillingDateEditors(DbKey.PAYMENT, "BillingDateEditors"),
	ContinueItemSpeedup(DbKey.PAYMENT, "ContinueItemSpeedup"),
	DefaultPayAppPackage(DbKey.PAYMENT, "DefaultPayAppPackage"),
	InternalWaiverURL(DbKey.PAYMENT, "InternalWaiverURL"),

	InvoiceEditors(DbKey.PAYMENT, "InvoiceEditors"),
	InvoiceEditRestricted(DbKey.PAYMENT, "InvoiceEditRestricted"),

	LienWaiverEditors(DbKey.PAYMENT, "LienWaiverEditors"),
	/**
	 * PostingEditors_Payment uses the same string as PostingEditors_Contract, but under PAYMENT
	 * instead of CONTRACT.
	 */
	PostingEditors_Payment(DbKey.PAYMENT, "PostingEditors"),
	ShowZeroDollarWaivers(DbKey.PAYMENT, "ShowZeroDollarWaivers"),
	SupplierWaiverSigners(DbKey.PAYMENT, "SupplierWaiverSigners"),
	TreatPurchaseAsSub(DbKey.PAYMENT, "TreatPurchaseAsSub"),
	VendorPayAppPrintFormSign(DbKey.PAYMENT, "VendorPayApp-PrintFormSign"),
	VendorPayAppShowCheckNo(DbKey.PAYMENT, "VendorPayApp-ShowCheckNo"),
	WebPayAppPrintForm(DbKey.PAYMENT, "Web-PayAppPrintForm"),

	/**
	 * PROJECT keys start here and run to WeatherURL.
	 */
	ActionItemCriticalTypes(DbKey.PROJECT, "ActionItemCriticalTypes"),
	ActionItemEditors(DbKey.PROJECT, "ActionItemEditors"),

	ActionItemGlobalResponsible(DbKey.PROJECT, "ActionItemGlobalResponsible"),
	ActionItemTypes(DbKey.PROJECT, "ActionItemTypes"),
	ActionListType(DbKey.PROJECT, "ActionListType"),
	AgeRestrictAccess(DbKey.PROJECT, "Age-RestrictAccess"),
	AgeCheckDays(DbKey.PROJECT, "AgeCheckDays"),
	AgeOtherDBs(DbKey.PROJECT, "AgeOtherDBs"),
	AgeStatus(DbKey.PROJECT, "AgeStatus"),

	ArchiveApprovers(DbKey.PROJECT, "ArchiveApprovers"),

	CSIStandardDefault(DbKey.PROJECT, "CSIStandardDefault"),
	DefaultProjectStatus(DbKey.PROJECT, "DefaultProjectStatus"),
	DefaultRFIResponseTime(DbKey.PROJECT, "DefaultRFIResponseTime"),
	DefaultSISTaskID(DbKey.PROJECT, "DefaultSISTaskID"),
	DefaultTransmitFromRFI(DbKey.PROJECT, "DefaultTransmitFrom-RFI"),
	/**
	 * DefaultTransmitFromRFI is stored as DefaultTransmitFrom-RFI and is a separate entry from
	 * DefaultTransmitFrom_Project on the next line. Both sit in the same PROJECT database.
	 */
	DefaultTransmitFrom_Project(DbKey.PROJECT, "DefaultTransmitFrom"),
	DiaryPackageReport(DbKey.PROJECT, "DiaryPackageReport"),
	DiarySubContinueOption(DbKey.PROJECT, "DiarySubContinueOption"),
	FieldReportNotify(DbKey.PROJECT, "FieldReport-Notify"),
	MapURL(DbKey.PROJECT, "MapURL"),

	MeetingType(DbKey.PROJECT, "MeetingType"),
	MeetingTypesForArchitect(DbKey.PROJECT, "MeetingTypesFor-Architect"),
	MeetingTypesForOwner(DbKey.PROJECT, "MeetingTypesFor-Owner"),
	MeetingTypesForSubcontractor(DbKey.PROJECT, "MeetingTypesFor-Subcontractor"),
	NotifyRFISubmit(DbKey.PROJECT, "Notify-RFISubmit"),
	PhotoArchive(DbKey.PROJECT, "PhotoArchive"),
	PrimaveraAPIPort(DbKey.PROJECT, "PrimaveraAPIPort"),
	PrimaveraAPIServer(DbKey.PROJECT, "PrimaveraAPIServer"),
	PrimaveraPassword(DbKey.PROJECT, "PrimaveraPassword"),
	PrimaveraUserName(DbKey.PROJECT, "PrimaveraUserName"),

	ProjectCategory(DbKey.PROJECT, "ProjectCategory"),
	ProjectManagementSoftware(DbKey.PROJECT, "ProjectManagementSoftware"),
	ProjectTeamReport(DbKey.PROJECT, "ProjectTeamReport"),

	/**
	 * Same string as ProjectStatus_CRM, but looked up under PROJECT.
	 */
	ProjectStatus_Project(DbKey.PROJECT, "ProjectStatus"),

	ProjectTeamRoles(DbKey.PROJECT, "ProjectTeamRoles"),

	ProjectTierList(DbKey.PROJECT, "ProjectTierList"),

	ReportPublisherTask(DbKey.PROJECT, "ReportPublisherTask"),
	ReportPublisherTaskDays(DbKey.PROJECT, "ReportPublisherTaskDays"),
	RequiredProjectAreaNo(DbKey.PROJECT, "RequiredProjectAreaNo"),
	RequireGCdbaName(DbKey.PROJECT, "RequireGCdbaName"),
	RequireOwnerLegalName(DbKey.PROJECT, "RequireOwnerLegalName"),
	RequireProjectAreaNo(DbKey.PROJECT, "RequireProjectAreaNo"),

	RFIDistributionTitles(DbKey.PROJECT, "RFI-DistributionTitles"),

	RFIIssuedTo(DbKey.PROJECT, "RFI-IssuedTo"),
	RFINotify(DbKey.PROJECT, "RFI-Notify"),
	RFISentMethods(DbKey.PROJECT, "RFISentMethods"),
	ScheduleStatus(DbKey.PROJECT, "ScheduleStatus"),
	ShortInternalReport(DbKey.PROJECT, "ShortInternalReport"),

	ShortInternalWeeks(DbKey.PROJECT, "ShortInternalWeeks"),

	ShowLender(DbKey.PROJECT, "ShowLender"),
	TaskDelayReasons(DbKey.PROJECT, "TaskDelayReasons"),
	TransmitFrom(DbKey.PROJECT, "TransmitFrom"),
	VerifyProjectModifiedDate(DbKey.PROJECT, "VerifyProjectModifiedDate"),
	WeatherRainDays(DbKey.PROJECT, "Weather-RainDays"),

	Weather(DbKey.PROJECT, "Weather"),
	WeatherURL(DbKey.PROJECT, "WeatherURL"),

	/**
	 * REF keys run from here to XPageServerName. Several strings repeat ones declared above under
	 * other databases: ConstructionType, ContractType, CostingMethod, ClientAccountNoAssigners,
	 * VendorAccountNoAssigners and InternalEditors. In each case the two constants read different
	 * entries.
	 */
	AccountingSystem(DbKey.REF, "AccountingSystem"),

	ActionDescriptions(DbKey.REF, "ActionDescriptions"),
	AgentLockTimeout(DbKey.REF, "AgentLockTimeout"),
	AgentServer(DbKey.REF, "AgentServer"),
	ApplicationEmail(DbKey.REF, "ApplicationEmail"),
	ApplicationTheme(DbKey.REF, "ApplicationTheme"),

	AreaListCacheSpec(DbKey.REF, "AreaListCacheSpec"),

	BirtServer(DbKey.REF, "BirtServer"),
	BirtServerHttps(DbKey.REF, "BirtServerHttps"),
	Carriers(DbKey.REF, "Carriers"),

	ClientAccountNoAssigners(DbKey.REF, "ClientAccountNoAssigners"),
	ClientApprovalRequired(DbKey.REF, "ClientApprovalRequired"),
	CMSCopyright(DbKey.REF, "CMSCopyright"),
	CMSRuntime(DbKey.REF, "CMSRuntime"),
	CMSRuntime30(DbKey.REF, "CMSRuntime30"),
	CMSSchedDB(DbKey.REF, "CMSSchedDB"),
	CodDB(DbKey.REF, "CodDB"),
	CodFilePath(DbKey.REF, "CodFilePath"),
	CompanyWebsite(DbKey.REF, "CompanyWebsite"),
	ConstructionType_Ref(DbKey.REF, "ConstructionType"),
	ContractDB(DbKey.REF, "ContractDB"),
	ContractType_Ref(DbKey.REF, "ContractType"),

	ContractListCacheSpec(DbKey.REF, "ContractListCacheSpec"),

	CostCodeListCacheSpec(DbKey.REF, "CostCodeListCacheSpec"),
	CostDB(DbKey.REF, "CostDB"),
	CostingMethod(DbKey.REF, "CostingMethod"),

	Countries(DbKey.REF, "Countries"),

	CreditCardTypes(DbKey.REF, "CreditCardTypes"),
	CRMDB(DbKey.REF, "CRMDB"),

	CSIStandards(DbKey.REF, "CSIStandards"),
	DarwinoJDBCURL(DbKey.REF, "DarwinoJDBCURL"),
	DarwinoPassword(DbKey.REF, "DarwinoPassword"),
	DarwinoUserName(DbKey.REF, "DarwinoUserName"),
	DatabaseList(DbKey.REF, "DatabaseList"),
	DBCodes(DbKey.REF, "DB-Codes"),
	DBCodesOther(DbKey.REF, "DB-CodesOther"),

	DefaultCountry(DbKey.REF, "Default-Country"),
	DeletePassword(DbKey.REF, "DeletePassword"),
	DisableFixedViews(DbKey.REF, "DisableFixedViews"),
	DocLibDatabases(DbKey.REF, "DocLibDatabases"),
	DocLibDB(DbKey.REF, "DocLibDB"),
	DocuSignInternalSigner(DbKey.REF, "DocuSign-InternalSigner"),
	EmpExpDB(DbKey.REF, "EmpExpDB"),
	EmployeeAddressBooks(DbKey.REF, "EmployeeAddressBooks"),

	EmployeeListCacheSpec(DbKey.REF, "EmployeeListCacheSpec"),
	EmployeePhotoCacheSpec(DbKey.REF, "EmployeePhotoCacheSpec"),
	EndeavourFontsInstall(DbKey.REF, "EndeavourFontsInstall"),
	EquipDB(DbKey.REF, "EquipDB"),
	ExecutiveApprovers(DbKey.REF, "ExecutiveApprovers"),
	ExecutiveSigners(DbKey.REF, "ExecutiveSigners"),
	ExpedDB(DbKey.REF, "ExpedDB"),
	ExternalPortalTodoItemOrder(DbKey.REF, "ExternalPortalTodoItemOrder"),
	ExtPortalDB(DbKey.REF, "ExtPortalDB"),
	ExtPortalSumDB(DbKey.REF, "ExtPortalSumDB"),
	ExTransDB(DbKey.REF, "ExTransDB"),
	FieldDB(DbKey.REF, "FieldDB"),

	GoogleAPIKey(DbKey.REF, "GoogleAPIKey"),
	HelpDB(DbKey.REF, "HelpDB"),
	InternalDashboardDB(DbKey.REF, "InternalDashboardDB"),
	InternalEditors(DbKey.REF, "InternalEditors"),
	InternalPortalReportIndex(DbKey.REF, "InternalPortalReportIndex"),

	LogDB(DbKey.REF, "LogDB"),
	LogDbLevel(DbKey.REF, "LogDbLevel"),
	LogDbPath(DbKey.REF, "LogDbPath"),
	LogDbServer(DbKey.REF, "LogDbServer"),

	MailServerURL(DbKey.REF, "MailServerURL"),
	MenuDB(DbKey.REF, "MenuDB"),

	MicrosoftTenantID(DbKey.REF, "MicrosoftTenantID"),
	NamesDB(DbKey.REF, "NamesDB"),
	NotesDomainName(DbKey.REF, "NotesDomainName"),
	NotifyDB(DbKey.REF, "NotifyDB"),
	ODBCDSN(DbKey.REF, "ODBC-DSN"),
	OfficeEmailDelete(DbKey.REF, "OfficeEmailDelete"),
	OfficeEmailPullClientID(DbKey.REF, "OfficeEmailPullClientID"),
	OfficeEmailPullSecret(DbKey.REF, "OfficeEmailPullSecret"),
	OpenLogDB(DbKey.REF, "OpenLogDB"),
	OrganizationCacheSpec(DbKey.REF, "OrganizationCacheSpec"),
	OrgDB(DbKey.REF, "OrgDB"),
	PasswordCharacters(DbKey.REF, "PasswordCharacters"),
	PasswordLength(DbKey.REF, "PasswordLength"),

	PaymentDB(DbKey.REF, "PaymentDB"),
	PersonnelMovementEmailList(DbKey.REF, "PersonnelMovementEmailList"),
	PhotoDB(DbKey.REF, "PhotoDB"),
	PhotoDirectory(DbKey.REF, "PhotoDirectory"),
	PlanDB(DbKey.REF, "PlanDB"),

	PlansURL(DbKey.REF, "PlansURL"),
	PortalCompanyName(DbKey.REF, "PortalCompanyName"),
	PortalDB(DbKey.REF, "PortalDB"),
	PrebidDB(DbKey.REF, "PrebidDB"),
	PrebidDirectory(DbKey.REF, "PrebidDirectory"),
	PrintDB(DbKey.REF, "PrintDB"),
	PrintShopMailAddress(DbKey.REF, "PrintShopMailAddress"),
	ProcessDB(DbKey.REF, "ProcessDB"),
	ProjectAccessCacheSpec(DbKey.REF, "ProjectAccessCacheSpec"),
	ProjectCategoryList(DbKey.REF, "ProjectCategoryList"),
	ProjectChangeOtherDBs(DbKey.REF, "ProjectChangeOtherDBs"),
	ProjectDB(DbKey.REF, "ProjectDB"),
	ProjectListCacheSpec(DbKey.REF, "ProjectListCacheSpec"),
	ProjectResDB(DbKey.REF, "ProjectResDB"),
	ProjectSchedDB(DbKey.REF, "ProjectSchedDB"),

	ProjectTeamCacheSpec(DbKey.REF, "ProjectTeamCacheSpec"),
	ProjectTeamListCacheSpec(DbKey.REF, "ProjectTeamListCacheSpec"),
	ReceiptDB(DbKey.REF, "ReceiptDB"),
	RefDB(DbKey.REF, "RefDB"),
	ReportDB(DbKey.REF, "ReportDB"),

	RequireUnconditionalWaivers(DbKey.REF, "RequireUnconditionalWaivers"),
	RiskDB(DbKey.REF, "RiskDB"),
	SchedmanDB(DbKey.REF, "SchedmanDB"),
	ServicesActAsSecret(DbKey.REF, "ServicesActAsSecret"),

	SlackEndeavourBotAuthToken(DbKey.REF, "SlackEndeavourBotAuthToken"),
	SlackPurchasingBotAuthToken(DbKey.REF, "SlackPurchasingBotAuthToken"),
	SlackVerificationTokenEndeavour(DbKey.REF, "SlackVerificationToken"),
	SlackVerificationTokenPurchasing(DbKey.REF, "SlackVerificationTokenPurchasing"),
	SlackUserInfoCacheSpec(DbKey.REF, "SlackUserInfoCacheSpec"),

	SQLDatabase(DbKey.REF, "SQLDatabase"),
	SqlPassword(DbKey.REF, "SqlPassword"),
	SQLServer(DbKey.REF, "SQLServer"),
	SqlUserName(DbKey.REF, "SqlUserName"),

	States(DbKey.REF, "States"),
	TaskErrorReportEmail(DbKey.REF, "TaskErrorReportEmail"),
	TempPrintDir(DbKey.REF, "TempPrintDir"),
	ToolDB(DbKey.REF, "ToolDB"),
	VendorAccountNoAssigners(DbKey.REF, "VendorAccountNoAssigners"),
	VendorApprovalRequired(DbKey.REF, "VendorApprovalRequired"),
	VendorTeamCacheSpec(DbKey.REF, "VendorTeamCacheSpec"),
	WebExternalDomain(DbKey.REF, "WebExternalDomain"),
	WebHelpDB(DbKey.REF, "WebHelpDB"),
	WebInternalDomain(DbKey.REF, "WebInternalDomain"),
	WebLogDB(DbKey.REF, "WebLogDB"),
	WebNamesDB(DbKey.REF, "WebNamesDB"),
	WebPortalProjectTeamRoles(DbKey.REF, "WebPortalProjectTeamRoles"),

	WebServer(DbKey.REF, "WebServer"),
	XPagesErrorMailTo(DbKey.REF, "XPagesErrorMailTo"),
	XPageServerName(DbKey.REF, "XPageServerName"),

	/**
	 * RECEIPT keys.
	 */
	OCRSchedule(DbKey.RECEIPT, "OCRSchedule"),
	ReceiptConvertMailSchedule(DbKey.RECEIPT, "ConvertMailSchedule"),
	ReceiptEmail(DbKey.RECEIPT, "ReceiptEmail"),

	/**
	 * RISK keys start here and run to WarrantyIssueEmail.
	 */
	BondEmailAgency(DbKey.RISK, "Bond-Email-Agency"),
	BondEmailCompany(DbKey.RISK, "Bond-Email-Company"),
	BondTypes(DbKey.RISK, "BondTypes"),
	CertificateExpiration_Risk(DbKey.RISK, "CertificateExpiration"),
	ClaimCategories(DbKey.RISK, "ClaimCategories"),
	ContractReviewForms(DbKey.RISK, "ContractReviewForms"),
	GeneralContractors(DbKey.RISK, "GeneralContractors"),
	ImportSubcontractorStatus(DbKey.RISK, "ImportSubcontractorStatus"),
	IncidentEmailNew(DbKey.RISK, "Incident-Email-New"),
	IncidentEmailTest(DbKey.RISK, "Incident-Email-Test"),
	InsWarningDays(DbKey.RISK, "InsWarningDays"),
	Jursidiction(DbKey.RISK, "Jursidiction"),
	LicenseTypes(DbKey.RISK, "LicenseTypes"),
	LienStatus(DbKey.RISK, "LienStatus"),
	LitigationStatus(DbKey.RISK, "LitigationStatus"),
	LigitationType(DbKey.RISK, "LigitationType"),
	ProcessWarrantyRequestsTask(DbKey.RISK, "ProcessWarrantyRequestsTask"),
	Purposes(DbKey.RISK, "Purposes"),
	RenewalTracking(DbKey.RISK, "RenewalTracking"),
	SafetyViolations(DbKey.RISK, "SafetyViolations"),

	TaxReturnFrequency(DbKey.RISK, "TaxReturnFrequency"),
	TaxReturnTypes(DbKey.RISK, "TaxReturnTypes"),
	WarrantyCategories(DbKey.RISK, "WarrantyCategories"),
	WarrantyIssueEmail(DbKey.RISK, "WarrantyIssueEmail"),

	/**
	 * SCHEDMAN keys.
	 */
	ActiveProjectsReport(DbKey.SCHEDMAN, "ActiveProjectsReport"),
	FutureProjectsReport(DbKey.SCHEDMAN, "FutureProjectsReport"),
	NeedsReport(DbKey.SCHEDMAN, "NeedsReport"),
	OwnerFrequency(DbKey.SCHEDMAN, "OwnerFrequency"),
	ProductionFrequency(DbKey.SCHEDMAN, "ProductionFrequency"),
	ProjectTeamSupport(DbKey.SCHEDMAN, "ProjectTeamSupport"),
	ShowResources(DbKey.SCHEDMAN, "ShowResources"),

	//
	// Approval keys, grouped by the database they belong to
	//
	Approval_ContractDB_BackCharge(DbKey.CONTRACT, "BackCharge"),
	/**
	 * Approval strings such as CCR or PurChgOrder carry no Approval prefix, so only the constant
	 * name marks them as approvals. They share their database with ordinary settings and are told
	 * apart by the full string alone.
	 */
	Approval_ContractDB_CCR(DbKey.CONTRACT, "CCR"),
	Approval_ContractDB_PurchaseChangeOrder(DbKey.CONTRACT, "PurChgOrder"),
	Approval_ContractDB_PurchaseContract(DbKey.CONTRACT, "PurContract"),
	Approval_ContractDB_OwnerChangeOrder(DbKey.CONTRACT, "OwnChgOrder"),
	Approval_ContractDB_OwnerContract(DbKey.CONTRACT, "OwnContract"),
	Approval_ContractDB_PCO(DbKey.CONTRACT, "PCC"),
	Approval_ContractDB_SubChangeOrder(DbKey.CONTRACT, "SubChgOrder"),
	Approval_ContractDB_SubContract(DbKey.CONTRACT, "SubContract"),
	Approval_ContractDB_TimeAndMaterial(DbKey.CONTRACT, "TMJournal"),
	Approval_ContractDB_VendorContract(DbKey.CONTRACT, "Contract"),

	/**
	 * CheckRequest is an approval string here under EMPEXP. The FIELD check request approval below
	 * uses CR instead.
	 */
	Approval_EmpExpDB_Batch(DbKey.EMPEXP, "Batch"),
	Approval_EmpExpDB_CheckRequest(DbKey.EMPEXP, "CheckRequest"),
	Approval_EmpExpDB_CreditCardCharge(DbKey.EMPEXP, "CreditCardItem"),
	Approval_EmpExpDB_CreditCardStatement(DbKey.EMPEXP, "CCStatement"),
	Approval_EmpExpDB_ExpenseItem(DbKey.EMPEXP, "ExpenseItem"),
	Approval_EmpExpDB_Lease(DbKey.EMPEXP, "Lease"),
	Approval_EmpExpDB_MonthlyReport(DbKey.EMPEXP, "MonthlyReport"),

	/**
	 * FIELD approvals use two-letter strings, so reading one means passing that exact short string
	 * with DbKey.FIELD.
	 */
	Approval_FieldDB_CheckRequest(DbKey.FIELD, "CR"),
	Approval_FieldDB_Invoice(DbKey.FIELD, "IN"),
	Approval_FieldDB_InvoiceMP(DbKey.FIELD, "MP"),
	Approval_FieldDB_PurchaseOrder(DbKey.FIELD, "PO"),
	Approval_FieldDB_WorkOrder(DbKey.FIELD, "WO"),

	Approval_PaymentDB_Invoice(DbKey.PAYMENT, "Invoice"),
	Approval_PaymentDB_OwnerBillingPeriod(DbKey.PAYMENT, "OwnerBillingPeriod"),
	Approval_PaymentDB_VendorPayApp(DbKey.PAYMENT, "VendorPayApp"),
	Approval_PaymentDB_VendorPurchaseApp(DbKey.PAYMENT, "VendorPurApp"),

	Approval_ProjectDB_OwnerSchedule(DbKey.PROJECT, "OwnSchedule"),
	Approval_ProjectDB_ProductionSchedule(DbKey.PROJECT, "ProdSchedule"),
	Approval_ProjectDB_Schedule(DbKey.PROJECT, "Schedule"),
	/**
	 * PLAN is the one DbKey in this list used only by an approval key. The semicolon ends the
	 * constant list.
	 */
	Approval_PlanDB_PlanApproval(DbKey.PLAN, "Plan");
	
	/**
	 * For hierarchical keys, the separator between keys
	 */
	private static String subcategoryKeySeparator = "-";
	
	/** The database key we will use for the key **/
	private final DbKey dbKey;
	
	/** The internal key used **/
	private final String key;

	/**
	 * Create a key whose name is the constant's name
	 */
	private ReferenceKeys(final DbKey dbKey) {
		// key becomes name(), the exact Java identifier. A constant built this way would look up a
		// string spelled like its identifier, suffix included, such as a trailing _Contract.
		this.dbKey = dbKey;
		this.key = name();
	}
	
	/**
	 * Create a key with an explicit name
	 */
	private ReferenceKeys(final DbKey dbKey, final String key) {
		// The string is kept as given. Nothing here checks it for blank or duplicate values, and
		// the same string can appear under several DbKeys.
		this.dbKey = dbKey;
		this.key = key;
	}

	/**
	 * Get this key's database key
	 * 
	 * @return The database key
	 */
	public DbKey getDbKey() {
		// Every instance reader passes this to its static form. text hands References
		// dbKey.getKey(), while list hands over the DbKey itself.
		return dbKey;
	}

	/**
	 * Get this key's key
	 * 
	 * @return The key
	 */
	public String getKey() {
		// The stored lookup string, which may differ from name(). For AutoPostCCR it is
		// AutoPost-CCR.
		return key;
	}
	
	/**
	 * Get the text value associated with a reference key
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull String> text(final DbKey dbKey, final String key) {
		// References.getReferences() is called on every lookup and nothing is cached in this enum,
		// so each call sees whatever References returns at that moment.
		final String rawValue = References.getReferences().getReference(dbKey.getKey(), key);
		// Null and blank values both become absent, so a caller cannot tell a missing entry from
		// one set to whitespace. EndeavourStrings.isBlank decides which strings count as blank.
		if ((rawValue == null) || EndeavourStrings.isBlank(rawValue)) {
			return Optional.empty();
		}
		
		// The value is wrapped exactly as getReference returned it, untrimmed. The parsers below
		// therefore see any surrounding spaces, and number, for one, rejects them.
		return Optional.of(rawValue);
	}
	
	/**
	 * @see ReferenceKeys#text(DbKey, String)
	 */
	public @NonNull Optional<@NonNull String> text() {
		// Passes this constant's own pair. AutoPostCCR, for example, reads AutoPost-CCR from the
		// CONTRACT database.
		return ReferenceKeys.text(getDbKey(), getKey());
	}
	
	/**
	 * Get the text value associated with a reference key. Throws if the value
	 * is missing.
	 * 
	 * @return The value
	 */
	public @NonNull String getText() {
		// The supplier builds the exception only when the value is absent. It throws an
		// IllegalStateException whose message names the database key and the key string.
		return text().orElseThrow(() -> ReferenceKeys.errorMissingKey(this));
	}
	
	/**
	 * Get the boolean value associated with a reference key
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull Boolean> yes(final DbKey dbKey, final String key) {
		// Absent or blank text becomes null here and returns empty below. A missing flag is
		// therefore neither true nor false, and the caller must choose a default.
		final String rawValue = ReferenceKeys.text(dbKey, key).orElse(null);
		// text has already dropped null and blank values, so this check only keeps charAt below
		// from seeing an empty string.
		if ((rawValue == null) || rawValue.isEmpty()) {
			return Optional.empty();
		}
		
		// Only the first character, after trimming and lowercasing with Locale.US, decides the
		// result. Yes, TRUE and t with leading spaces all give true; No, False, 1 and On give
		// false.
		final char firstChar = rawValue.trim().toLowerCase(Locale.US).charAt(0);

		// Any first letter other than y or t yields a present false, not an empty Optional.
		return Optional.of((firstChar == 'y') || (firstChar == 't'));
	}
	
	/**
	 * @see ReferenceKeys#yes(DbKey, String)
	 */
	public @NonNull Optional<@NonNull Boolean> yes() {
		return ReferenceKeys.yes(getDbKey(), getKey());
	}
	
	/**
	 * Get the date value associated with a reference key
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull LocalDate> date(final DbKey dbKey, final String key) {
		// Missing or blank text leaves nothing to parse, so the date is absent.
		final String rawValue = ReferenceKeys.text(dbKey, key).orElse(null);
		if (rawValue == null) {
			return Optional.empty();
		}
		
		// The pattern is two-digit month, two-digit day and four-digit year, separated by slashes.
		// EndeavourDates decides how other shapes are handled, and a null result is reported as
		// empty below.
		final LocalDate date = EndeavourDates.parseDate(rawValue, "MM/dd/yyyy");
		if (date == null) {
			return Optional.empty();
		}
		
		return Optional.of(date);
	}
	
	/**
	 * @see ReferenceKeys#date(DbKey, String)
	 */
	public @NonNull Optional<@NonNull LocalDate> date() {
		return ReferenceKeys.date(getDbKey(), getKey());
	}
	
	/**
	 * Get the list value associated with a reference key. An empty list is
	 * treated as missing.
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull List<String>> list(final DbKey dbKey, final String key) {
		// This reader does not go through text. It asks References for the list form directly and
		// passes the DbKey object rather than its getKey() string. Blank filtering here therefore
		// depends on getReferenceAsList and isListEmpty.
		final List<String> rawValue = References.getReferences().getReferenceAsList(dbKey, key);
		// A list that EndeavourUtil.isListEmpty calls empty becomes absent. A present result is
		// therefore always a list that isListEmpty accepted.
		if (EndeavourUtil.isListEmpty(rawValue)) {
			return Optional.empty();
		}

		// The list is wrapped as getReferenceAsList returned it. Whether it is a copy is not
		// decided here.
		return Optional.of(rawValue);
	}
	
	/**
	 * @see ReferenceKeys#list(DbKey, String)
	 */
	public @NonNull Optional<@NonNull List<String>> list() {
		return ReferenceKeys.list(getDbKey(), getKey());
	}
	
	/**
	 * Get the integer value associated with a reference key
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull Integer> number(final DbKey dbKey, final String key) {
		// Missing or blank text gives an absent number before any parsing is tried.
		final String rawValue = ReferenceKeys.text(dbKey, key).orElse(null);
		if (rawValue == null) {
			return Optional.empty();
		}
		
		// This starting value is never returned on failure, because the catch below returns empty
		// instead.
		int value = 0;
		try {
			// Parses the whole string in base 10. 42 and -7 succeed. 42.0, 1,000, 42 with a
			// leading space, and 3000000000 (outside int range) all throw and end as empty.
			value = Integer.parseInt(rawValue, 10);
		} catch (Exception e) {
			// Catching Exception turns every parse failure into absent, so a malformed setting
			// looks the same as a missing one.
			return Optional.empty();
		}
		
		return Optional.of(value);
	}
	
	/**
	 * @see ReferenceKeys#number(DbKey, String)
	 */
	public @NonNull Optional<@NonNull Integer> number() {
		return ReferenceKeys.number(getDbKey(), getKey());
	}
	
	/**
	 * Get the currency value associated with a reference key
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key we want
	 * @return The result wrapped in an optional
	 */
	public static @NonNull Optional<@NonNull Double> currency(final DbKey dbKey, final String key) {
		// Missing or blank text gives an absent amount before any parsing is tried.
		final String rawValue = ReferenceKeys.text(dbKey, key).orElse(null);
		if (rawValue == null) {
			return Optional.empty();
		}

		// This starting value is never returned on failure, because the catch below returns empty
		// instead.
		double value = 0.0;
		try {
			// Double.parseDouble accepts decimal and exponent forms such as 12.5 or 1e3. A
			// thousands separator or a currency sign, as in 1,200 or $5, makes it throw, and the
			// value ends as empty.
			value = Double.parseDouble(rawValue);
		} catch (Exception e) {
			return Optional.empty();
		}
		
		// The parsed double goes through EndeavourUtil.getCurrency and back to a double. The
		// result carries whatever adjustment getCurrency applies, but is still a binary double.
		return Optional.of(EndeavourUtil.getCurrency(value).doubleValue());
	}
	
	/**
	 * @see ReferenceKeys#currency(DbKey, String)
	 */
	public @NonNull Optional<@NonNull Double> currency() {
		return ReferenceKeys.currency(getDbKey(), getKey());
	}

	/**
	 * The currency value rounded to 4 places, or zero if missing.
	 * 
	 * @see ReferenceKeys#currency(DbKey, String)
	 */
	public @NonNull BigDecimal getCurrency() {
		// Reuses currency, so an amount that has already passed through getCurrency is rounded
		// again here, to 4 places, by getRoundedAmount.
		final Double amount = ReferenceKeys.currency(getDbKey(), getKey()).orElse(null);
		if (amount == null) {
			// Missing, blank and unparseable values all give EndeavourUtil.getZero(). Unlike
			// getText, this method does not throw for an absent key.
			return EndeavourUtil.getZero();
		}
		
		return EndeavourUtil.getRoundedAmount(amount, 4);
	}

	/**
	 * Get a set of subcategories associated with a reference key. Subcategories are
	 * stored under {key}-{subcategory}
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key
	 * @return A optional map of subcategories
	 */
	public static @NonNull Optional<@NonNull Map<String, List<String>>> subcategories(DbKey dbKey, String key) {
		// The value of the key lists the subcategory names
		List<String> keySet = ReferenceKeys.list(dbKey, key).orElse(null);
		// Without the parent list there are no names to follow, so the result is absent rather
		// than an empty map.
		if (keySet == null) {
			return Optional.empty();
		}
		
		// Loop through the category and extract the values
		Map<String, List<String>> data = new LinkedHashMap<>();
		// The LinkedHashMap keeps names in the order the parent list gives them. A repeated name
		// is read twice and keeps its first position, holding the same list.
		for (String catKey : keySet) {
			// Each child key is the parent key, the shared hyphen separator, then the name, read
			// from the same database. For a parent X whose list is A, B, this reads X-A and then
			// X-B.
			List<String> catData = ReferenceKeys.list(dbKey, key + ReferenceKeys.subcategoryKeySeparator + catKey).orElse(null);
			// A name whose child entry is missing or empty is skipped rather than mapped to an
			// empty list. The map therefore holds only subcategories that have values.
			if (catData == null) {
				continue;
			}
			
			data.put(catKey, catData);
		}
		
		// Returned even when every child was skipped, so a present Optional may hold an empty map.
		// The result is absent only when the parent list itself is absent.
		return Optional.of(data);
	}
	
	/**
	 * @see ReferenceKeys#subcategories(DbKey, String)
	 */
	public @NonNull Optional<@NonNull Map<String, List<String>>> subcategories() {
		// Uses this constant's key string as the parent, so its child entries are read from the
		// same database under this key plus a hyphen and each name.
		return ReferenceKeys.subcategories(getDbKey(), getKey());
	}
	
	/**
	 * Get the values associated with a single subcategory
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key
	 * @param subcategory The subcategory key
	 * @return The list of strings
	 */
	public static @NonNull Optional<@NonNull List<String>> subcategory(DbKey dbKey, String key, String subcategory) {
		// Rebuilds the whole subcategory map, one list lookup per listed name, just to pick one
		// entry. An absent parent or an unknown name falls back to an empty list. With parent list
		// A, B, asking for B costs three lookups: the parent, X-A and X-B.
		final List<String> result = ReferenceKeys.subcategories(dbKey, key).orElseGet(LinkedHashMap::new).getOrDefault(subcategory, new ArrayList<>());
		// The fallback empty list and an empty match both end as an empty Optional. A present
		// result is therefore a list that isListEmpty does not call empty.
		if (result == null || EndeavourUtil.isListEmpty(result)) {
			return Optional.empty();
		}
		
		return Optional.of(result);
	}
	
	/**
	 * @see ReferenceKeys#subcategory(DbKey, String, String)
	 */
	public @NonNull Optional<@NonNull List<String>> subcategory(String subcategory) {
		// The name is matched exactly as a map key, so it must be spelled as it appears in the
		// parent list.
		return ReferenceKeys.subcategory(getDbKey(), getKey(), subcategory);
	}
	
	/**
	 * See if a reference key exists or not
	 * 
	 * @param dbKey The database key
	 * @param key The name of the key to check
	 * @return true if the key exists, false otherwise
	 */
	public static boolean exists(DbKey dbKey, String key) {
		// Presence is decided by text, which already drops null and blank values. isNotEmpty then
		// checks that value, and an absent text maps to false.
		return ReferenceKeys.text(dbKey, key) //
				.map(EndeavourStrings::isNotEmpty) //
				.orElse(false); //
	}

	/**
	 * What happens when a not found key is accessed in a non-null method.
	 * @param key The key that is missing
	 * @return An exception noting the missing key
	 */
	public static IllegalStateException errorMissingKey(final ReferenceKeys key) {
		// Builds the exception but does not throw it; callers such as getText throw it. The
		// message is the DbKey's key string, a colon, the key and is not defined!, so for
		// AutoPostCCR it is CONTRACT's key string, a colon, then AutoPost-CCR is not defined!
		return new IllegalStateException(key.getDbKey().getKey() + ":" + key.getKey() + " is not defined!");
	}
	
}
