/*
 * Copies the display fields of a multi-project invoice form into a serializable detail object, and
 * supplies the awaiting-action summary values from the same form. doLoadDocument fills the fields
 * that the getters later return. The load* overrides set no fields and read their values afresh on
 * each call, loadActionDate from the backing Domino document and the rest from the form.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.MultiProjectInvoice;

import org.garvovo.domino.Document;

/**
 * Action Awaiting detail class for Multi Project Invoice document
 * 
 *
 */
public class AAMultiProjectInvoice extends AADetail {
	private static final long serialVersionUID = 1L;
	
	private Date invoiceDate;
	private Date dueDate;
	private int terms;
	private String vendor;
	private String description; 
	
	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// The cast throws ClassCastException if a form of another type is passed in.
		MultiProjectInvoice phil = (MultiProjectInvoice) doc;
		
		invoiceDate = phil.getInvoiceDate();
		dueDate = phil.getDueDate();
		terms = phil.getTermsDays();
		vendor = phil.getVendor();
		description = phil.getDescription();
	}

	@Override
	public String loadAssignedTo(CMSDocument doc) {
		MultiProjectInvoice phil = (MultiProjectInvoice) doc;
		// The assignee is the vendor from the form object, not an item read off the backing
		// document.
		return phil.getVendor();
	}

	@Override
	public String loadActionDescription(CMSDocument doc) {
		MultiProjectInvoice phil = (MultiProjectInvoice) doc;

		// The translation key receives the project number first and the invoice number second.
		return Translation.translate("AAMultiProjectInvoice.description", phil.getProjectNo(), phil.getInvoiceNo());
	}

	@Override
	public double loadActionAmount(CMSDocument doc) {
		MultiProjectInvoice phil = (MultiProjectInvoice) doc;
		return phil.getAmount();
	}

	@Override
	public String loadActionStatus(CMSDocument doc) {
		MultiProjectInvoice phil = (MultiProjectInvoice) doc;
		return phil.getStatus();
	}

	@Override
	public Date loadActionDate(CMSDocument doc) {
		Document document = doc.getDocument();
		// Without a backing document there is nothing to parse, so the date is null.
		if (document == null)
			return null;
		
		return parseFaActionDate(document);
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public int getTerms() {
		return terms;
	}

	public String getVendor() {
		return vendor;
	}

	public String getDescription() {
		return description;
	}

}
