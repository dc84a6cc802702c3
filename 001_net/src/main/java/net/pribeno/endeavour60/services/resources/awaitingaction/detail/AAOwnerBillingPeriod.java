/*
 * Snapshots the figures of an owner billing period form into plain fields for an awaiting-action
 * view. These are the period and description, the gross billing and subcontractor amounts, the
 * requests to and from parties, the payments and the two balances. Every number is copied as the
 * form reports it and none is computed here, so a change to how a net or balance is worked out
 * belongs in the form. The assignee comes from the backing document rather than the form.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.OwnerBillingPeriod;

import org.garvovo.domino.Document;

public class AAOwnerBillingPeriod extends AADetail {
	private static final long serialVersionUID = 1L;

	private String billingPeriod;
	private String description;

	private double grossBilling;
	private double forecastSubs;
	private double grossSubs;
	private double grossNet;

	private double requestToOwner;
	private double requestsFromSubs;
	private double requestNet;

	private double ownerPaid;
	private double paidToSubs;

	private double ownerBalance;
	private double subcontractorBalance;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// Throws ClassCastException when handed any form other than an owner billing period;
		// loadList is not used.
		OwnerBillingPeriod obp = (OwnerBillingPeriod) doc;
		
		billingPeriod = obp.getBillingPeriod();
		description = obp.getDescription();

		grossBilling = obp.getGrossBilling();
		forecastSubs = obp.getForecastSubs();
		grossSubs = obp.getGrossSubs();
		grossNet = obp.getGrossNet();
		
		requestToOwner = obp.getRequestToOwner();
		requestsFromSubs = obp.getRequestsFromSubs();
		requestNet = obp.getRequestNet();
		
		ownerPaid = obp.getOwnerPaid();
		paidToSubs = obp.getPaidToSubs();
		
		ownerBalance = obp.getOwnerBalance();
		subcontractorBalance = obp.getSubcontractorBalance();
	}

	public String getBillingPeriod() {
		return billingPeriod;
	}

	public String getDescription() {
		return description;
	}

	public double getGrossBilling() {
		return grossBilling;
	}

	public double getForecastSubs() {
		return forecastSubs;
	}

	public double getGrossSubs() {
		return grossSubs;
	}

	public double getGrossNet() {
		return grossNet;
	}

	public double getRequestToOwner() {
		return requestToOwner;
	}

	public double getRequestsFromSubs() {
		return requestsFromSubs;
	}

	public double getRequestNet() {
		return requestNet;
	}

	public double getOwnerPaid() {
		return ownerPaid;
	}

	public double getPaidToSubs() {
		return paidToSubs;
	}

	public double getOwnerBalance() {
		return ownerBalance;
	}

	public double getSubcontractorBalance() {
		return subcontractorBalance;
	}

	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		// A form with no backing Domino document yields an empty assignee rather than null.
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}

}
