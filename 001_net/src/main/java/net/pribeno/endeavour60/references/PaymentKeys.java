/*
 * Names the reference keys read with DbKey.PAYMENT. Each constant stores its lookup string, and
 * value reading and conversion come from Key's default methods.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum PaymentKeys implements Key {

	BillingDateEditors("BillingDateEditors"),
	ContinueItemSpeedup("ContinueItemSpeedup"),
	DefaultPayAppPackage("DefaultPayAppPackage"),
	InternalWaiverURL("InternalWaiverURL"),
	InvoiceApproval("InvoiceApproval"),
	InvoiceEditors("InvoiceEditors"),
	InvoiceEditRestricted("InvoiceEditRestricted"),
	LienWaiverEditors("LienWaiverEditors"),
	OwnerBillingPeriodApproval("OwnerBillingPeriodApproval"),
	PostingEditors("PostingEditors"),
	ShowZeroDollarWaivers("ShowZeroDollarWaivers"),
	SupplierWaiverSigners("SupplierWaiverSigners"),
	/**
	 * Here underscores in constant names stand for hyphens in the stored strings, so
	 * VendorPayApp_PrintFormSign is looked up as "VendorPayApp-PrintFormSign".
	 */
	VendorPayApp_PrintFormSign("VendorPayApp-PrintFormSign"),
	VendorPayApp_ShowCheckNo("VendorPayApp-ShowCheckNo"),
	VendorPayAppApproval("VendorPayAppApproval"),
	VendorPurAppApproval("VendorPurAppApproval"),
	Web_PayAppPrintForm("Web-PayAppPrintForm");

	private final String key;

	private PaymentKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.PAYMENT;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
