/*
 * Typed wrapper for the payment database's "(InvoicesByVendor-Export)" view, with subcategories
 * set in its annotation. Each row is a PaymentInvoiceByVendorEntry bean that carries invoice
 * identity, amounts, posting and check details and a status. The bean only stores and returns
 * values. Unlike PaymentInvoices.PaymentInvoiceEntry, it derives nothing: there is no late flag
 * and no attachment URLs, just the attached Boolean.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(InvoicesByVendor-Export)", subcategories=true)
public class PaymentInvoicesByVendor extends BaseDominoView<PaymentInvoicesByVendor.PaymentInvoiceByVendorEntry> {

	/**
	 * Serialization version id, kept at 1L so that compatible changes still read older serialized
	 * views.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passes the category string straight to BaseDominoView. This class adds no checks on it, so
	 * null or empty values are left to the superclass.
	 */
	public PaymentInvoicesByVendor(String category) {
		super(category);
	}
	
	public static class PaymentInvoiceByVendorEntry extends AbstractDataViewEntry{
		private static final long serialVersionUID = 1L;
		private String vendor;
		private String invoiceNo;
		private Date invoiceDate;
		/**
		 * The Boolean flags are boxed, so each can be true, false or null. Code that tests them
		 * with a plain if must first guard against null to avoid an unboxing exception.
		 */
		private Boolean attached;
		/**
		 * The amounts are independent stored values. The class does not check that netAmount
		 * agrees with totalAmount plus freight and tax minus discount and retainage, and any of
		 * them may be null.
		 */
		private Double totalAmount;
		private Double freightAmount;
		private Double taxAmount;
		private Double discountAmount;
		private Double retainageAmount;
		private Double netAmount;
		private Boolean retainage;
		private String purAppNo;
		private Boolean posted;
		private String checkNo;
		private Date checkDate;
		private Boolean inPurApp;
		/**
		 * Kept as a raw string; no status helper is applied to it in this class.
		 */
		private String status;
		
		public String getVendor() {
			return vendor;
		}
		
		public String getInvoiceNo() {
			return invoiceNo;
		}
		
		public Date getInvoiceDate() {
			return invoiceDate;
		}
		
		public Boolean getAttached() {
			return attached;
		}
		
		public Double getTotalAmount() {
			return totalAmount;
		}
		
		public Double getFreightAmount() {
			return freightAmount;
		}
		
		public Double getTaxAmount() {
			return taxAmount;
		}
		
		public Double getDiscountAmount() {
			return discountAmount;
		}
		
		public Double getRetainageAmount() {
			return retainageAmount;
		}
		
		public Double getNetAmount() {
			return netAmount;
		}
		
		public Boolean getRetainage() {
			return retainage;
		}
		
		public String getPurAppNo() {
			return purAppNo;
		}
		
		public Boolean getPosted() {
			return posted;
		}
		
		public String getCheckNo() {
			return checkNo;
		}
		
		public Date getCheckDate() {
			return checkDate;
		}
		
		public Boolean getInPurApp() {
			return inPurApp;
		}
		
		public String getStatus() {
			return status;
		}
		
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		
		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
		
		public void setInvoiceDate(Date invoiceDate) {
			this.invoiceDate = invoiceDate;
		}
		
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}
		
		public void setTotalAmount(Double totalAmount) {
			this.totalAmount = totalAmount;
		}

		public void setFreightAmount(Double freightAmount) {
			this.freightAmount = freightAmount;
		}

		public void setTaxAmount(Double taxAmount) {
			this.taxAmount = taxAmount;
		}

		public void setDiscountAmount(Double discountAmount) {
			this.discountAmount = discountAmount;
		}

		public void setRetainageAmount(Double retainageAmount) {
			this.retainageAmount = retainageAmount;
		}

		public void setNetAmount(Double netAmount) {
			this.netAmount = netAmount;
		}

		public void setRetainage(Boolean retainage) {
			this.retainage = retainage;
		}

		public void setPurAppNo(String purAppNo) {
			this.purAppNo = purAppNo;
		}

		public void setPosted(Boolean posted) {
			this.posted = posted;
		}

		public void setCheckNo(String checkNo) {
			this.checkNo = checkNo;
		}

		public void setCheckDate(Date checkDate) {
			this.checkDate = checkDate;
		}

		public void setInPurApp(Boolean inPurApp) {
			this.inPurApp = inPurApp;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
	
}
