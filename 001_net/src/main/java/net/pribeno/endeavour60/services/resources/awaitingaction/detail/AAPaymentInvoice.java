/*
 * Turns a payment invoice form into a detail that holds its dates, number, tax and retainage flags
 * and money totals. When asked, it also holds one nested line-item detail for each invoice line.
 * The nested static class plays the same role for a single line, and the outer doLoadDocument
 * obtains each one through findDetail and casts it back to that class. Both levels name the
 * assignee from the VendorName item of their own backing document.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.payapp.Invoice;

import org.garvovo.domino.Document;

public class AAPaymentInvoice extends AADetail {
	private static final long serialVersionUID = 1L;

	private Date invoiceDate;
	private String invoiceNo;
	private Date dueDate;
	private boolean salesTaxIncluded;
	private boolean retainBilling;
	private double freight;
	private double tax;
	private double discount;
	private double retainage;
	private double total;
	private double invoiceNet;
	private double itemTotal;

	private List<AAPaymentInvoiceDetail> itemList;

	/**
	 * Line-item detail that holds the description, quantity, unit price, amount and cost code of
	 * one invoice line, filled from an Invoice.InvoiceDetail.
	 */
	public static class AAPaymentInvoiceDetail extends AADetail {
		private static final long serialVersionUID = 1L;

		private String description;
		private int qty;
		private double unitPrice;
		private double amount;
		private String costCode;

		@Override
		public void doLoadDocument(CMSDocument doc, boolean loadList) {
			Invoice.InvoiceDetail detail = (Invoice.InvoiceDetail) doc;

			description = detail.getDescription();
			qty = detail.getQty();
			// The form's price becomes unitPrice, and amount is taken as stored rather than worked
			// out from qty times price.
			unitPrice = detail.getPrice();
			amount = detail.getAmount();
			costCode = detail.getCostCode();
		}

		public String getDescription() {
			return description;
		}

		public int getQty() {
			return qty;
		}

		public double getUnitPrice() {
			return unitPrice;
		}

		public double getAmount() {
			return amount;
		}

		public String getCostCode() {
			return costCode;
		}
		
		@Override
		public String loadAssignedTo(CMSDocument doc) {
			Document document = doc.getDocument();
			if (document == null)
				return "";
			
			return document.getItemValueString("VendorName");
		}

	}

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// Throws ClassCastException if the form is not an Invoice.
		Invoice invoice = (Invoice) doc;

		invoiceDate = invoice.getInvoiceDate();
		invoiceNo = invoice.getInvoiceNo();
		dueDate = invoice.getDueDate();
		retainBilling = invoice.isRetainBilling();
		salesTaxIncluded = invoice.isSalesTaxIncluded();
		freight = invoice.getFreightAmt();
		tax = invoice.getTaxAmt();
		retainage = invoice.getRetainAmt();
		discount = invoice.getDiscountAmt();
		total = invoice.getInvoiceTotal();
		invoiceNet = invoice.getInvoiceNet();
		// itemTotal is the form's item amount and is kept apart from total, which comes from the
		// form's invoice total.
		itemTotal = invoice.getItemAmt();

		// Cleared on each load so that repeated loads do not duplicate lines; it stays empty when
		// loadList is false.
		itemList = new ArrayList<AAPaymentInvoiceDetail>();
		if (loadList) {
			List<Invoice.InvoiceDetail> invoiceList = invoice.getItemList();
			// A null line list from the form is treated like an empty one instead of failing in
			// the loop.
			if (invoiceList != null) {
				for (Invoice.InvoiceDetail detail : invoiceList) {
					AAPaymentInvoiceDetail item = (AAPaymentInvoiceDetail) findDetail(detail, true);
					itemList.add(item);
				}
			}
		}
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public boolean isSalesTaxIncluded() {
		return salesTaxIncluded;
	}

	public boolean isRetainBilling() {
		return retainBilling;
	}

	/**
	 * Static accessor for the serialization id, unrelated to the invoice data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getTotal() {
		return total;
	}

	public double getItemTotal() {
		return itemTotal;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public double getFreight() {
		return freight;
	}

	public double getTax() {
		return tax;
	}

	public double getDiscount() {
		return discount;
	}

	public double getRetainage() {
		return retainage;
	}

	public double getInvoiceNet() {
		return invoiceNet;
	}

	public List<AAPaymentInvoiceDetail> getItemList() {
		return itemList;
	}
	
	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}
	
}
