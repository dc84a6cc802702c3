/*
 * Detail record for a credit card charge. It copies the cost code, description, receipt status and
 * merchant name from a CreditCardCharge. Assigned-to is the charge's employee name, read through
 * the typed form rather than a Domino document item. That lookup has no null-document check, but
 * it requires the document to be a CreditCardCharge.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CreditCardCharge;

public class AACreditCardCharge extends AADetail {
	private static final long serialVersionUID = 1L;
	
	private String costCode;
	private String description;
	private String receiptStatus;
	private String merchantName;
	
	@Override
	public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
		// Throws ClassCastException for any other document type. loadAssignedTo casts in the same
		// way.
		CreditCardCharge charge = (CreditCardCharge) document;
		this.costCode = charge.getCostCode();
		this.description = charge.getDescription();
		this.receiptStatus = charge.getReceiptStatus();
		this.merchantName = charge.getMerchantName();
	}
	
	@Override
	public String loadAssignedTo(final CMSDocument document) {
		return ((CreditCardCharge) document).getEmployeeName();
	}
	
	public String getCostCode() {
		return costCode;
	}

	public String getDescription() {
		return description;
	}

	public String getReceiptStatus() {
		return receiptStatus;
	}

	public String getMerchantName() {
		return merchantName;
	}


}
