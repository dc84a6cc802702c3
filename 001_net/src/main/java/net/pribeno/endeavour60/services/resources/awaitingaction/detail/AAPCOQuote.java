/*
 * Copies a single quote's vendor, name, amount, sent date and due date into fields, for listing
 * under the change order detail that loads it.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.contract.Pcoquote;

import org.garvovo.domino.Document;

public class AAPCOQuote extends AADetail {
	private static final long serialVersionUID = 1L;

	private String vendor;
	private String name;
	private double amount;
	private Date dateSent;
	private Date dueDate;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// The quote's Pcc-prefixed getters map to plain field names; loadList has no effect
		// because a quote has no nested items.
		Pcoquote quote = (Pcoquote) doc;

		vendor = quote.getVendorName();
		name = quote.getPccQuoteName();
		amount = quote.getPccQuoteAmt();
		dateSent = quote.getPccQuoteSentDate();
		dueDate = quote.getPccQuoteDueDate();
	}

	public String getVendor() {
		return vendor;
	}

	public String getName() {
		return name;
	}

	public double getAmount() {
		return amount;
	}

	public Date getDateSent() {
		return dateSent;
	}

	public Date getDueDate() {
		return dueDate;
	}

	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		// With no backing document the assignee is an empty string.
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}

}
