/*
 * Copies one sworn-statement line of a pay application into fields for display: the party and
 * contact details, plus the contract, previous, current and balance amounts. The vendor pay-app
 * detail creates one of these for each sworn item.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.payapp.SwornItem;

import org.garvovo.domino.Document;

public class AASwornItem extends AADetail {
	private static final long serialVersionUID = 1L;

	private String lineNo;
	private String subTo;
	private String supplier;
	private String email;
	private String phone;
	private String contact;
	private String relationship;
	private String improvements;

	private double contractTotal;
	private double prevRequests;
	private double currentRequest;
	private double balance;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// Throws ClassCastException for any form other than SwornItem; loadList is unused because
		// a line has no children.
		SwornItem item = (SwornItem) doc;

		lineNo = item.getLineNo();
		subTo = item.getSubTo();
		supplier = item.getSupplier();
		email = item.getEmail();
		// Several values are renamed on the way: telephone becomes phone, relation becomes
		// relationship and description becomes improvements.
		phone = item.getTelephone();
		contact = item.getContact();
		relationship = item.getRelation();
		improvements = item.getDescription();

		// Amounts are copied as the form reports them, and balance is not derived here from the
		// other three.
		contractTotal = item.getContractAmount();
		prevRequests = item.getPreviousAmount();
		currentRequest = item.getThisRequest();
		balance = item.getBalance();
	}

	public String getLineNo() {
		return lineNo;
	}

	public String getSubTo() {
		return subTo;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getContact() {
		return contact;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getImprovements() {
		return improvements;
	}

	public double getContractTotal() {
		return contractTotal;
	}

	public double getPrevRequests() {
		return prevRequests;
	}

	public double getCurrentRequest() {
		return currentRequest;
	}

	public double getBalance() {
		return balance;
	}
	
	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		// A sworn item with no backing document reports an empty assignee.
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}

}
