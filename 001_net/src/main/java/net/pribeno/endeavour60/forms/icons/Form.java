/*
 * Names every form type that has an icon, each with the display name used as its icon title. It
 * also maps free text to a constant, with Unknown as the fallback.
 */
package net.pribeno.endeavour60.forms.icons;

public enum Form {

	VendorContract("Vendor Contract"),
	OwnerContract("Owner Contract"),
	CCR("CCR"),
	VendorChgOrder("Vendor Change Order"),
	TMJournal("Time and Material Journal"),
	BackCharge("Back Charge"),
	PCC("PCO"),
	PCCQuote("PCO Quote"),
	Check_Request("Check Request"),
	MonthlyReport("Monthly Report"),
	Lease("Lease"),
	CreditCardItem("Credit Card Charge"),
	ExpenseItem("Expense Item"),
	ExpItem("Expediting Item"),
	ReqItem("Required Item"),
	PaymentInvoice("Invoice"),
	VendorPayApp("Payment Application"),
	VendorPurApp("Purchase Payment"),
	OwnerBillingPeriod("Owner Billing"),
	PurchaseOrder("Purchase Order"),
	CheckRequest("Check Request"),
	WorkOrder("Work Order"),
	Invoice("Invoice"),
	Dumpster("Dumpster"),
	PullRequest("Pull Request"),
	ActionItem("Action Item"),
	Diary("Daily Report"),
	RFI("RFI"),
	Task("Task"),
	Violation("Safety Violation"),
	Notice("Notice"),
	Schedule("Schedule"),
	Opportunity("Opportunity"),
	CRMTask("Task"),
	Batch("Batch"),
	Unknown(""),
	;

	private String formName;

	private Form(final String formName) {

		this.formName = formName;
	}

	/**
	 * Matching uses the constant name with spaces turned into underscores, not formName. "Check
	 * Request" finds Check_Request, while "Vendor Contract" becomes "Vendor_Contract". That text,
	 * like null or any other mismatch, lands in the catch and returns Unknown.
	 */
	public static Form fromText(final String text) {

		try {
			final String formName = text.replace(' ', '_');
			return Form.valueOf(formName);
		} catch (final Exception e) {
			return Unknown;
		}
	}

	public String getFormName() {

		return formName;
	}

}
