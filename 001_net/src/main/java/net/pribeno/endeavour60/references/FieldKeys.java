/*
 * Lists the reference keys stored under DbKey.FIELD. Each constant pairs that DbKey with the
 * string getReferenceKey returns, and that string, not name(), is the key value. Strings are
 * unique within this enum, but some repeat in other key enums.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * Field Reference Keys
 */
public enum FieldKeys implements net.pribeno.endeavour60.references.Key {
	AgePOAfterDays("AgePOAfterDays"),
	AgeWOAfterDays("AgeWOAfterDays"),
	AllowProjectChange("AllowProjectChange"),
	AutoCreateTMChgOrder("AutoCreateTMChgOrder"),
	BCApproval("BCApproval"),
	CheckRequestOption("CheckRequestOption"),
	/**
	 * The hyphen in "CostUnitQty-LS" becomes an underscore in the constant name. View_Approvers
	 * below follows the same rule.
	 */
	CostUnitQty_LS("CostUnitQty-LS"),
	CRApproval("CRApproval"),
	CRTypes("CRTypes"),
	/**
	 * Shares the string "DefaultTransmitFrom" with ExpedTransKeys.DefaultTransmitFrom, and only
	 * getDbKey tells the two apart. Both halves of the pair must therefore be used together.
	 */
	DefaultTransmitFrom("DefaultTransmitFrom"),
	ePaymentMethods("ePaymentMethods"),
	FAApproval("FAApproval"),
	FACPAvailable("FACPAvailable"),
	FALaborClasses("FALaborClasses"),
	FALSAvailable("FALSAvailable"),
	FAPrintOnApproved("FAPrintOnApproved"),
	FieldAccountingApproval("FieldAccountingApproval"),
	FieldApprovers("FieldApprovers"),
	FieldEditors("FieldEditors"),
	FieldModifiers("FieldModifiers"),
	GLPhases("GLPhases"),
	INApproval("INApproval"),
	INRecurringApproval("INRecurringApproval"),
	ItemCostPhasesExcluded("ItemCostPhasesExcluded"),
	ItemCostTypes("ItemCostTypes"),
	MPInvoiceCostCodes("MPInvoiceCostCodes"),
	NotifyBackChargePrintForm("NotifyBackChargePrintForm"),
	PaymentAccounts("PaymentAccounts"),
	POAddressEditAllowed("POAddressEditAllowed"),
	POApproval("POApproval"),
	POCostTypes("POCostTypes"),
	PONoOnApproval("PONoOnApproval"),
	PONoOnSubmit("PONoOnSubmit"),
	PONoSeqNo("PONoSeqNo"),
	PONoSequence("PONoSequence"),
	PORecurringApproval("PORecurringApproval"),
	POSubmitCostCode("POSubmitCostCode"),
	POTermsDefault("POTermsDefault"),
	POTypeEditors("POTypeEditors"),
	POTypes("POTypes"),
	PurchaseOrderCreateRoles("PurchaseOrderCreateRoles"),
	PurchaseOrderEditRoles("PurchaseOrderEditRoles"),
	View_Approvers("View-Approvers"),
	WOApproval("WOApproval"),
	WOAvailable("WOAvailable"),
	WOCostTypes("WOCostTypes"),
	WODefaultRetainage("WODefaultRetainage"),
	WorkOrderCreateRoles("WorkOrderCreateRoles"),
	WorkOrderEditRoles("WorkOrderEditRoles"),
	WorkOrderNotifyOnApprove("WorkOrderNotifyOnApprove"),
	WOSubmitCostCode("WOSubmitCostCode"),
	;
	/**
	 * Final reference string with no setter, so each constant's key is fixed once the enum is
	 * initialised.
	 */
	private final String key;

	FieldKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.FIELD;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
