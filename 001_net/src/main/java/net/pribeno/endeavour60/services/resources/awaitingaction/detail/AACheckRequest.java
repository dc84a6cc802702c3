/*
 * Detail record for a check request. It holds the description, invoice number, type, due date,
 * freight and tax, plus line items converted to PurchaseOrderItem. Besides assigned-to, it
 * overrides the action description, amount, status and date. It reads these from the ProjectNo,
 * AuthInvNum, AuthTotalAmt, Status and AuthVendor items of the underlying Domino document. Each of
 * these loaders returns an empty string, 0 or null when there is no such document.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.forms.PurchaseOrderItem;
import net.pribeno.endeavour60.forms.fielddb.LineItem;

import org.garvovo.domino.Document;

public class AACheckRequest extends AADetail {
	private static final long serialVersionUID = 1L;
	
	private String description;
	private String invoiceNo;
	private String type;
	private Date dueDate;
	private double freight;
	private double tax;
	private List<PurchaseOrderItem> itemList;
	
	@Override
	public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
		
		// Throws ClassCastException for any document other than a CheckRequest.
		CheckRequest cr = (CheckRequest)document;
		
		this.description = cr.getDescription();
		this.invoiceNo = cr.getInvoiceNo();
		this.type = cr.getType();
		this.dueDate = cr.getDueDate();
		this.freight = cr.getFreightAmount();
		this.tax = cr.getTaxAmount();
		
		if(useDetailLists) {
			List<LineItem> list = cr.getItemList();
			
			// Lines with an empty description are dropped before conversion. The filter throws if
			// any line's description is null.
			this.itemList = list.stream()
				.filter(item -> !item.getDescription().isEmpty())
				.map(PurchaseOrderItem::fromLineItem)
				.collect(Collectors.toList())
			;
			
		} else {
			// Holds an empty list rather than null when detail lists are off.
			this.itemList = new ArrayList<>();
		}

	}

	public String getDescription() {
		return description;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getType() {
		return type;
	}

	public double getFreight() {
		return freight;
	}

	public double getTax() {
		return tax;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public List<PurchaseOrderItem> getItemList() {
		return itemList;
	}
	
	@Override
	public String loadActionDescription(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return "";
		
		// With ProjectNo "1020" and AuthInvNum "77", the result is "Check Request 1020-77". The
		// hyphen is added even when either value is empty.
		StringBuilder desc = new StringBuilder("Check Request ");
		desc.append(doc.getItemValueString("ProjectNo")).append("-");
		desc.append(doc.getItemValueString("AuthInvNum"));
		return desc.toString();
	}

	@Override
	public double loadActionAmount(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return 0d;
		// Uses the authorised total rather than any amount field of the form class.
		return doc.getItemValueDouble("AuthTotalAmt");
	}

	@Override
	public String loadActionStatus(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return "";
		return doc.getItemValueString("Status");
	}

	@Override
	public Date loadActionDate(final CMSDocument document) {
		Document doc = document.getDocument();
		// Returns no date when there is no document. Otherwise the date is parsed by the inherited
		// parseFaActionDate.
		if(doc == null) return null;
		return parseFaActionDate(doc);
	}

	@Override
	public String loadAssignedTo(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return "";
		// Assigned-to here comes from the AuthVendor item, not from VendorName.
		return doc.getItemValueString("AuthVendor");
		
	}
}
