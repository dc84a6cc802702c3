/*
 * Maps rows of the (Invoices-Export) view in the FIELD database onto InvoiceEntry beans, with the
 * project number given to the constructor used as the base view's category. The entry holds
 * invoice values and returns each exactly as stored.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.FIELD,
		viewName = "(Invoices-Export)"
)
public class Invoices extends BaseDominoView<Invoices.InvoiceEntry> {
	private static final long serialVersionUID = 1L;

	public static class InvoiceEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		/**
		 * Date and boxed number fields stay null until set, and the getters return null rather
		 * than a default.
		 */
		private Date invoiceDate;
		private String invoiceNo;
		private String description;
		private String vendor;
		/**
		 * grossAmount, retainage and amount are stored independently, and nothing here computes
		 * one from the others or checks that they agree.
		 */
		private Double grossAmount;
		private Double retainage;
		private Double amount;
		private String orderNo;
		private String status;

		public Date getInvoiceDate() {
			return invoiceDate;
		}
		public String getInvoiceNo() {
			return invoiceNo;
		}
		public String getDescription() {
			return description;
		}
		public String getVendor() {
			return vendor;
		}
		public Double getGrossAmount() {
			return grossAmount;
		}
		public Double getRetainage() {
			return retainage;
		}
		public Double getAmount() {
			return amount;
		}
		public String getOrderNo() {
			return orderNo;
		}
		public String getStatus() {
			return status;
		}
		/**
		 * Stores the Date reference itself, so changing that Date object later also changes this
		 * entry's value.
		 */
		public void setInvoiceDate(Date invoiceDate) {
			this.invoiceDate = invoiceDate;
		}
		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setGrossAmount(Double grossAmount) {
			this.grossAmount = grossAmount;
		}
		public void setRetainage(Double retainage) {
			this.retainage = retainage;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}

	public Invoices(String projectNo) { super(projectNo); }
}
