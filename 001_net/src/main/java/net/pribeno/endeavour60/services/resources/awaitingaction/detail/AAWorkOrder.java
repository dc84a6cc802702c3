/*
 * Builds an awaiting-action detail record for a work order. doLoadDocument copies dates, duration
 * and money amounts from a WorkOrder and keeps only the line items with a non-empty description,
 * each converted to a PurchaseOrderItem. The loadAction and loadAssignedTo overrides read items
 * straight from the backing document rather than from the loaded fields. When there is no backing
 * document, each of them returns an empty string, zero or null.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PurchaseOrderItem;
import net.pribeno.endeavour60.forms.WorkOrder;

public class AAWorkOrder extends AADetail {

	private static final long serialVersionUID = 1L;

	private String description;
	private Date startDate, completionDate;
	private int duration;
	private double retainage, subtotal, freight, tax, projectVendorTotal, projectVendorWOTotal;
	private List<PurchaseOrderItem> itemList;
	private List<String> warningMessageList;

	/**
	 * Expects a WorkOrder; another CMSDocument type fails the cast. Every field is overwritten on
	 * each call, and useDetailLists is not consulted, so the item list is built either way.
	 */
	@Override
	public void doLoadDocument(final CMSDocument document, final boolean useDetailLists) {
		final WorkOrder workOrder = (WorkOrder) document;

		description = workOrder.getDescription();
		startDate = workOrder.getStartDate();
		completionDate = workOrder.getCompletionDate();
		duration = workOrder.getDuration();
		retainage = workOrder.getRetainage();
		subtotal = workOrder.getSubtotalAmount();
		freight = workOrder.getFreightAmount();
		tax = workOrder.getTaxAmount();
		projectVendorTotal = workOrder.getProjectVendorTotal();
		projectVendorWOTotal = workOrder.getProjectVendorWOTotal();

		// Example: three line items with descriptions "Drywall", "" and "Paint" give a two-element
		// list, because blank rows are filtered out before they reach fromLineItem.
		itemList = workOrder.getItemList().stream().filter(item -> !item.getDescription().isEmpty())
				.map(PurchaseOrderItem::fromLineItem).collect(Collectors.toList());
		// The warning messages are stored as the list the work order returns.
		warningMessageList = workOrder.getWarningMessageList();

	}

	/**
	 * Builds the text from the translation key AAWorkOrder.description, passing the ProjectNo and
	 * AuthOrderNo items as its two arguments in that order.
	 */
	@Override
	public String loadActionDescription(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return "";
		} else {
			return Translation.translate("AAWorkOrder.description", doc.getItemValueString("ProjectNo"),
					doc.getItemValueString("AuthOrderNo"));
		}
	}

	/**
	 * The action amount is the WorkAmountNum item read as a double; with no backing document it is
	 * 0.
	 */
	@Override
	public double loadActionAmount(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return 0;
		} else {
			return doc.getItemValueDouble("WorkAmountNum");
		}
	}

	@Override
	public String loadActionStatus(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return "";
		} else {
			return doc.getItemValueString("Status");
		}
	}

	/**
	 * Date parsing is delegated to parseFaActionDate; null stands for no date when the backing
	 * document is absent.
	 */
	@Override
	public Date loadActionDate(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return null;
		} else {
			return parseFaActionDate(doc);
		}
	}

	/**
	 * The assignee is the AuthVendor item of the backing document rather than any field loaded by
	 * doLoadDocument.
	 */
	@Override
	public String loadAssignedTo(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return "";
		} else {
			return doc.getItemValueString("AuthVendor");
		}
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @return the completionDate
	 */
	public Date getCompletionDate() {
		return completionDate;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return the retainage
	 */
	public double getRetainage() {
		return retainage;
	}

	/**
	 * @return the subtotal
	 */
	public double getSubtotal() {
		return subtotal;
	}

	/**
	 * @return the freight
	 */
	public double getFreight() {
		return freight;
	}

	/**
	 * @return the tax
	 */
	public double getTax() {
		return tax;
	}

	/**
	 * @return the projectVendorTotal
	 */
	public double getProjectVendorTotal() {
		return projectVendorTotal;
	}

	/**
	 * @return the projectVendorWOTotal
	 */
	public double getProjectVendorWOTotal() {
		return projectVendorWOTotal;
	}

	/**
	 * @return the itemList
	 */
	public List<PurchaseOrderItem> getItemList() {
		return itemList;
	}

	public List<String> getWarningMessageList() {
		return warningMessageList;
	}

}
