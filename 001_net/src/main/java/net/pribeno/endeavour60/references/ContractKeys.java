/*
 * Lists the reference keys stored under DbKey.CONTRACT and lets each constant also act as a
 * read-only SimpleMap from any Object to a String. As a Key, a constant supplies its DbKey and its
 * reference string. As a SimpleMap, every lookup ignores the map key passed in and returns the
 * constant's own value, writes are dropped, and the value type is always String.
 * CostingMethod.getCurrent reads ContractKeys.CostingMethod through the no-argument getValue().
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * Contract Reference Keys
 */
public enum ContractKeys
		implements net.pribeno.endeavour60.references.Key, net.pribeno.endeavour60.model.SimpleMap<Object, String> {
	/**
	 * Hyphens cannot appear in Java identifiers, so constant names use underscores where the
	 * reference strings use hyphens. For example, AutoPost_CCR maps to "AutoPost-CCR", so code
	 * that needs the stored string must call getReferenceKey, not name().
	 */
	AutoCreateTMJournal("AutoCreateTMJournal"),
	AutoPost_CCR("AutoPost-CCR"),
	AutoPost_OwnChgOrder("AutoPost-OwnChgOrder"),
	AutoPost_OwnContract("AutoPost-OwnContract"),
	AutoPost_PurChgOrder("AutoPost-PurChgOrder"),
	AutoPost_PurContract("AutoPost-PurContract"),
	/**
	 * The "-Neg" variant is a separate constant with its own full string, not a suffix added at
	 * run time. Both "AutoPost-SubChgOrder-Neg" and "AutoPost-SubChgOrder" exist side by side.
	 */
	AutoPost_SubChgOrder_Neg("AutoPost-SubChgOrder-Neg"),
	AutoPost_SubChgOrder("AutoPost-SubChgOrder"),
	AutoPost_SubContract("AutoPost-SubContract"),
	AutoPublish_PurChgOrder("AutoPublish-PurChgOrder"),
	/**
	 * The string keeps the lowercase "contract" of "AutoPublish-Purcontract", unlike
	 * "AutoPost-PurContract" above. getReferenceKey returns it exactly as written, so the case
	 * here is part of the key.
	 */
	AutoPublish_Purcontract("AutoPublish-Purcontract"),
	AutoPublish_SubChgOrder("AutoPublish-SubChgOrder"),
	AutoPublish_Subcontract("AutoPublish-Subcontract"),
	AutoSign_OwnContract("AutoSign-OwnContract"),
	BackCharge_ChangeOrder_Responsible("BackCharge-ChangeOrder-Responsible"),
	BondEditors("BondEditors"),
	CCR_ImportOriginalBudget("CCR-ImportOriginalBudget"),
	CCRApproval("CCRApproval"),
	CCREditors("CCREditors"),
	CCRItem_Section_Insurance("CCRItem-Section-Insurance"),
	CCRItem_Section_Tax("CCRItem-Section-Tax"),
	CCROwnerApproval("CCROwnerApproval"),
	CCROwnerStatus("CCROwnerStatus"),
	CCRTotalDescriptions("CCRTotalDescriptions"),
	CertificateExpiration("CertificateExpiration"),
	ClientAccountNoAssigners("ClientAccountNoAssigners"),
	ClientAccountNoRequired("ClientAccountNoRequired"),
	ClientApprovalRequired("ClientApprovalRequired"),
	ClientApprovers("ClientApprovers"),
	ContractAdministrators("ContractAdministrators"),
	ContractApproval("ContractApproval"),
	ContractApprovers("ContractApprovers"),
	ContractComposers("ContractComposers"),
	ContractDisposers("ContractDisposers"),
	ContractEditors("ContractEditors"),
	ContractInvoicingTerms("ContractInvoicingTerms"),
	ContractModifiers("ContractModifiers"),
	ContractPublishers("ContractPublishers"),
	/**
	 * "CostCode-Length" and "CostPhase-Length" are separate keys, and their values come back as
	 * Strings like every other key in this enum.
	 */
	CostCode_Length("CostCode-Length"),
	CostingMethod("CostingMethod"),
	CostPhase_Length("CostPhase-Length"),
	CostPhaseDefault_Allowance("CostPhaseDefault-Allowance"),
	CostPhaseDefault_Purchase("CostPhaseDefault-Purchase"),
	CostPhaseDefault_Subcontract("CostPhaseDefault-Subcontract"),
	CostTypeDefault_Allowance("CostTypeDefault-Allowance"),
	CostTypeDefault_Estimate("CostTypeDefault-Estimate"),
	CostTypeDefault_Purchase("CostTypeDefault-Purchase"),
	CostTypeDefault_Subcontract("CostTypeDefault-Subcontract"),
	CostTypes_Allowance("CostTypes-Allowance"),
	CostTypes_Estimate("CostTypes-Estimate"),
	CostTypes_Purchase("CostTypes-Purchase"),
	CostTypes_Subcontract("CostTypes-Subcontract"),
	CostTypes_VendorItem("CostTypes-VendorItem"),
	/**
	 * Plain "CostTypes" is a key of its own alongside the suffixed "CostTypes-*" keys. No code
	 * here derives one from another.
	 */
	CostTypes("CostTypes"),
	CostUnit("CostUnit"),
	DefaultContractNo_Purchase("DefaultContractNo-Purchase"),
	DefaultContractNo_Subcontract("DefaultContractNo-Subcontract"),
	DefaultInvoiceTo("DefaultInvoiceTo"),
	/**
	 * Each lien waiver key comes in a plain form and a "-Low" form, which gives eight distinct
	 * strings for the four waiver kinds.
	 */
	DefaultLienWaiver_Final_Low("DefaultLienWaiver-Final-Low"),
	DefaultLienWaiver_Final("DefaultLienWaiver-Final"),
	DefaultLienWaiver_Partial_Low("DefaultLienWaiver-Partial-Low"),
	DefaultLienWaiver_Partial("DefaultLienWaiver-Partial"),
	DefaultLienWaiver_UCFinal_Low("DefaultLienWaiver-UCFinal-Low"),
	DefaultLienWaiver_UCFinal("DefaultLienWaiver-UCFinal"),
	DefaultLienWaiver_UCPartial_Low("DefaultLienWaiver-UCPartial-Low"),
	DefaultLienWaiver_UCPartial("DefaultLienWaiver-UCPartial"),
	DefaultMaterialRetainage_Long("DefaultMaterialRetainage-Long"),
	DefaultMaterialRetainage_Short("DefaultMaterialRetainage-Short"),
	DefaultMaterialRetainage("DefaultMaterialRetainage"),
	DefaultPhase_Subcontract("DefaultPhase-Subcontract"),
	DefaultPurchaseRetainage_Long("DefaultPurchaseRetainage-Long"),
	DefaultPurchaseRetainage_Short("DefaultPurchaseRetainage-Short"),
	DefaultPurchaseRetainage("DefaultPurchaseRetainage"),
	DefaultShipBy("DefaultShipBy"),
	DefaultShipComplete("DefaultShipComplete"),
	DefaultShipFOB("DefaultShipFOB"),
	DefaultShipStart("DefaultShipStart"),
	DefaultShipTo("DefaultShipTo"),
	DefaultWorkRetainage_Long("DefaultWorkRetainage-Long"),
	DefaultWorkRetainage_Short("DefaultWorkRetainage-Short"),
	DefaultWorkRetainage("DefaultWorkRetainage"),
	DigitalAdministrators("DigitalAdministrators"),
	DigitalSignature("DigitalSignature"),
	DocuSign_GCTitle("DocuSign-GCTitle"),
	eManualsRequired("eManualsRequired"),
	eReturn_PurChgOrder("eReturn-PurChgOrder"),
	eReturn_PurContract("eReturn-PurContract"),
	eReturn_SubChgOrder("eReturn-SubChgOrder"),
	eReturn_SubContract("eReturn-SubContract"),
	eScheduleRequired("eScheduleRequired"),
	eSign_SubChgOrder("eSign-SubChgOrder"),
	eSign_Subcontract("eSign-Subcontract"),
	Estimate_AddCode("Estimate-AddCode"),
	ExtraSignStatuses("ExtraSignStatuses"),
	eSubmit_SOV("eSubmit-SOV"),
	InsuranceLanguage_CCIP("InsuranceLanguage-CCIP"),
	InsuranceLanguage_CCIPGL("InsuranceLanguage-CCIPGL"),
	InsuranceLanguage_OCIP("InsuranceLanguage-OCIP"),
	InsuranceLanguage_Standard("InsuranceLanguage-Standard"),
	InternalContractSignURL("InternalContractSignURL"),
	LegalReviewResponsible("LegalReviewResponsible"),
	LiquidatedDamagesNotes("LiquidatedDamagesNotes"),
	ManualEditors("ManualEditors"),
	NoticeEditors("NoticeEditors"),
	OwnChgOrderApproval("OwnChgOrderApproval"),
	OwnContractApproval("OwnContractApproval"),
	OwnContractSigningEditors("OwnContractSigningEditors"),
	OwnerPhase_BondBasisOptions("OwnerPhase-BondBasisOptions"),
	OwnerPhase_FeeBasisOptions("OwnerPhase-FeeBasisOptions"),
	OwnerPhase_InsuranceBasisOptions("OwnerPhase-InsuranceBasisOptions"),
	OwnerPhase_TaxBasisOptions("OwnerPhase-TaxBasisOptions"),
	PCCApproval("PCCApproval"),
	PostingEditors("PostingEditors"),
	PurContract_SubmitRequired("PurContract-SubmitRequired"),
	PurContractApproval("PurContractApproval"),
	RestrictMarkSigned("RestrictMarkSigned"),
	ScheduleDatesLabels("ScheduleDatesLabels"),
	ScheduleOfValueNotify_WebSubmit("ScheduleOfValueNotify-WebSubmit"),
	SigningEditors("SigningEditors"),
	SigningEditorsOwnerContract("SigningEditorsOwnerContract"),
	SOVNotify_WebSubmit("SOVNotify-WebSubmit"),
	StandardsEditors("StandardsEditors"),
	SubChgOrder_SubmitRequired("SubChgOrder-SubmitRequired"),
	SubChgOrder_SubmitRequiresSOV("SubChgOrder-SubmitRequiresSOV"),
	SubChgOrderApproval("SubChgOrderApproval"),
	Subcontract_SubmitRequired("Subcontract-SubmitRequired"),
	SubContractApproval("SubContractApproval"),
	SubcontractCommonNotes("SubcontractCommonNotes"),
	TMChgOrderNotes("TMChgOrderNotes"),
	TMJournalApproval("TMJournalApproval"),
	UnitMeasure("UnitMeasure"),
	VendorAccountNoAssigners("VendorAccountNoAssigners"),
	VendorAccountNoRequired("VendorAccountNoRequired"),
	VendorApprovalRequired("VendorApprovalRequired"),
	VendorApprovers("VendorApprovers"),
	VendorChgOrderSources("VendorChgOrderSources"),
	VendorItem_AutoCreateEstimate("VendorItem-AutoCreateEstimate"),
	VendorItem_SubmitRequired("VendorItem-SubmitRequired"),
	WorkTypeEditors("WorkTypeEditors"),
	;
	/**
	 * Immutable reference string, set once per constant by the constructor. It is the only
	 * per-constant state, and the SimpleMap methods below never change it.
	 */
	private final String key;

	ContractKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		// Every constant reports DbKey.CONTRACT, whatever its string.
		return DbKey.CONTRACT;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}

	/**
	 * Ignores the map key, whose parameter name shadows the field, and returns the no-argument
	 * getValue() for this constant. Lookups with different keys therefore all yield the same
	 * String.
	 */
	@Override
	public String getValue(Object key) {
		return getValue();
	}

	/**
	 * Writes are discarded rather than rejected, which matches isReadOnly returning true. Callers
	 * get no exception and nothing is stored.
	 */
	@Override
	public void setValue(Object key, String value) {
		// ignore
	}

	/**
	 * Reports String for any key, consistent with the SimpleMap<Object, String> type arguments.
	 */
	@Override
	public Class<String> getType(Object key) {
		return String.class;
	}

	/**
	 * Every key is read-only, so callers that check isReadOnly before calling setValue never
	 * attempt a write. setValue above does nothing in any case.
	 */
	@Override
	public boolean isReadOnly(Object key) {
		return true;
	}
}
