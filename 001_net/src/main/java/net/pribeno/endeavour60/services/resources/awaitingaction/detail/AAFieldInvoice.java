/*
 * Summarises an invoice from the field database for approval. It overrides the shared loaders to
 * read field-invoice items: the assignee from AuthVendor, the amount from AuthTotalAmt, the status
 * from Status, a translated description built from project and order numbers, and a date from the
 * last approval entry or else the due date. doLoadDocument copies the invoice header amounts, the
 * line items with a non-empty description converted to PurchaseOrderItem, and the warning
 * messages. It copies the line items whatever useDetailLists says.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Invoice;
import net.pribeno.endeavour60.forms.PurchaseOrderItem;

import org.garvovo.domino.Document;

/**
 * Awaiting-action field invoice.
 * Contains SOME info about an invoice awaiting approval.
 * @see net.pribeno.endeavour60.forms.Invoice
 */
public class AAFieldInvoice extends AADetail {
	private static final long serialVersionUID = 1L;

	private String description;
	private String invoiceType;
	private String invoiceNo;
	private Date dueDate;
	private double tax;
	private double freight;
	private double discount;
	private double subtotal;
	private double sourceAmount;
	private double totalInvoicesForSource;
	
	/**
	 * Holds only line items whose description is not empty, each converted with
	 * PurchaseOrderItem.fromLineItem. A line item with a null description would throw in the
	 * filter.
	 */
	private List<PurchaseOrderItem> itemList;

	/**
	 * Assigned the list returned by Invoice.getWarningMessageList, unchanged.
	 */
	private List<String> warningMessageList;

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#doLoadDocument(net.pribeno.endeavour60.forms.CMSDocument, boolean)
	 */
	@Override
	public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
		// findDetail sends Invoice forms here only from DbKey.FIELD; a non-Invoice document throws
		// ClassCastException, which findDetail logs before returning null.
		final Invoice invoice = (Invoice) cmsDocument;

		// Copy values
		this.description = invoice.getDescription();
		this.invoiceType = invoice.getInvoiceType();
		this.invoiceNo = invoice.getInvoiceNo();
		this.dueDate = invoice.getDueDate();
		this.tax = invoice.getTaxAmount();
		this.freight = invoice.getFreightAmount();
		this.discount = invoice.getDiscountAmount();
		this.subtotal = invoice.getSubtotalAmount();
		this.sourceAmount = invoice.getSourceAmount();
		this.totalInvoicesForSource = invoice.getTotalInvoicesForSource();
		
		// Copy detail items
		this.itemList = invoice.getItemList().stream()
				.filter(item -> !item.getDescription().isEmpty())
				.map(PurchaseOrderItem::fromLineItem)
				.collect(Collectors.toList());

		// Copy warning messages
		this.warningMessageList = invoice.getWarningMessageList();
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadAssignedTo(final CMSDocument cmsDocument) {
		// The assignee is the AuthVendor item, or an empty string without a backing document.
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			return "";
		}

		final String assignedTo = doc.getItemValueString("AuthVendor");
		return assignedTo;
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadActionDescription(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadActionDescription(final CMSDocument cmsDocument) {
		// Instead of the ActionDesc item, this translates the key AAFieldInvoice.description with
		// ProjectNo as the first argument and AuthOrderNo as the second. An empty string is
		// returned without a backing document.
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			return "";
		}

		final String projectNo = doc.getItemValueString("ProjectNo");
		final String orderNo = doc.getItemValueString("AuthOrderNo");

		return Translation.translate("AAFieldInvoice.description", projectNo, orderNo); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadActionAmount(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public double loadActionAmount(final CMSDocument cmsDocument) {
		// The amount comes from AuthTotalAmt instead of ActionAmt, and is 0 without a backing
		// document.
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			return 0;
		}

		return doc.getItemValueDouble("AuthTotalAmt");
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadActionStatus(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadActionStatus(final CMSDocument cmsDocument) {
		// The status comes from the Status item instead of ActionStatus.
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			return "";
		}

		return doc.getItemValueString("Status");
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadActionDate(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public Date loadActionDate(final CMSDocument cmsDocument) {
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			return null;
		}

		// Prefers the last ApproveDates entry. If that entry is missing or does not parse, it
		// falls back to InvoiceDateDue, passing true where the base loader passes false.
		final Date actionDate = this.parseFaActionDate(doc);
		return (actionDate == null) ? CMSDocumentUtil.getItemValueDate(doc, "InvoiceDateDue", true) : actionDate;
	}

	public String getDescription() {
		return description;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public double getTax() {
		return tax;
	}

	public double getFreight() {
		return freight;
	}

	public double getDiscount() {
		return discount;
	}

	public double getSubtotal() {
		return subtotal;
	}
	
	public double getSourceAmount() {
		return sourceAmount;
	}
	
	public double getTotalInvoicesForSource() {
		return totalInvoicesForSource;
	}

	public List<PurchaseOrderItem> getItemList() {
		return itemList;
	}

	public List<String> getWarningMessageList() {
		return warningMessageList;
	}
}
