/*
 * Builds the awaiting-action detail for a purchase order. doLoadDocument copies the description,
 * type, money totals and warning messages from the form and converts its line items. The load*
 * overrides read the summary values straight from items of the backing Domino document. Each of
 * them returns a neutral value ("", 0 or null) when there is no backing document.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.PurchaseOrderItem;

import org.garvovo.domino.Document;

/**
 * Action Awaiting detail class for Purchase Order document
 * 
 *
 */
public class AAPurchaseOrder extends AADetail {
	private static final long serialVersionUID = 1L;

	private String description;
	private String type;

	private double subtotal;
	private double tax;
	private double freight;
	private double projectVendorTotal;
	private double projectVendorWOTotal;
	
	private List<PurchaseOrderItem> poItemList;
	private List<String> warningMessageList;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		PurchaseOrder purOrder = (PurchaseOrder) doc;

		description = purOrder.getDescription();
		type = purOrder.getType();

		// Items with an empty description are dropped and the rest are converted with
		// fromLineItem; for example, items described "Pipe", "" and "Valve" give a two-entry list.
		// Every item needs a non-null description, because isEmpty is called on it. The list is
		// built whatever loadList says.
		poItemList = purOrder.getItemList().stream().filter(item -> !item.getDescription().isEmpty())
				.map(PurchaseOrderItem::fromLineItem).collect(Collectors.toList());

		subtotal = purOrder.getSubtotalAmount();
		tax = purOrder.getTaxAmount();
		freight = purOrder.getFreightAmount();
		projectVendorTotal = purOrder.getProjectVendorTotal();
		projectVendorWOTotal = purOrder.getProjectVendorWOTotal();

		warningMessageList = purOrder.getWarningMessageList();
	}

	@Override
	public String loadActionDescription(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		// The translated text gets ProjectNo as its first argument and AuthOrderNo as its second.
		return Translation.translate("AAPurchaseOrder.description", document.getItemValueString("ProjectNo"), document.getItemValueString("AuthOrderNo"));
	}

	@Override
	public double loadActionAmount(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return 0;
		
		return document.getItemValueDouble("AuthTotalAmt");
	}

	@Override
	public String loadActionStatus(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		return document.getItemValueString("Status");
	}

	@Override
	public Date loadActionDate(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return null;
		
		return parseFaActionDate(document);
	}

	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		// The assignee is the AuthVendor item, not VendorName as in the other details.
		return document.getItemValueString("AuthVendor");
	}
	
	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public double getTax() {
		return tax;
	}

	public double getFreight() {
		return freight;
	}

	public double getProjectVendorTotal() {
		return projectVendorTotal;
	}

	public double getProjectVendorWOTotal() {
		return projectVendorWOTotal;
	}

	public List<PurchaseOrderItem> getPoItemList() {
		return poItemList;
	}

	public List<String> getWarningMessageList() {
		return warningMessageList;
	}

}
