/*
 * Maps the "(BatchItems)" view of the EMPEXP database onto BatchItemEntry rows, filtered by a
 * category that is marked as optional. Six fields carry @FieldDataSource naming the view column
 * that feeds them. The other three, checkedText, batchDocId and companyNo, name no column.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(BatchItems)")
public class BatchItems extends BaseDominoView<BatchItems.BatchItemEntry> {
	private static final long serialVersionUID = 1L;

	public static class BatchItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		@FieldDataSource(columnName="$7")
		private String vendor;
		@FieldDataSource(columnName="VendorNo")
		private String vendorNo;
		@FieldDataSource(columnName="InvoiceNo")
		private String invoiceNo;
		@FieldDataSource(columnName="$5")
		private Date date;
		/**
		 * amount is a primitive double, so an entry whose amount was never set reads as 0.0. This
		 * differs from the Double amounts of the other entries in this package, which stay null
		 * when unset.
		 */
		@FieldDataSource(columnName="Amount")
		private double amount;
		private String checkedText;
		private String batchDocId;
		@FieldDataSource(columnName="Form")
		private String form;
		private String companyNo;

		public String getVendor() {
			return vendor;
		}

		public String getVendorNo() {
			return vendorNo;
		}

		public String getInvoiceNo() {
			return invoiceNo;
		}

		public Date getDate() {
			return date;
		}

		public double getAmount() {
			return amount;
		}

		public String getCheckedText() {
			return checkedText;
		}

		public String getBatchDocId() {
			return batchDocId;
		}

		public String getForm() {
			return form;
		}

		public String getCompanyNo() {
			return companyNo;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}

		public void setVendorNo(String vendorNo) {
			this.vendorNo = vendorNo;
		}

		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public void setCheckedText(String checkedText) {
			this.checkedText = checkedText;
		}

		public void setBatchDocId(String batchDocId) {
			this.batchDocId = batchDocId;
		}

		public void setForm(String form) {
			this.form = form;
		}

		public void setCompanyNo(String companyNo) {
			this.companyNo = companyNo;
		}
	}

	/**
	 * Passing true marks the category as optional, so the view may be built with a null category.
	 * Batches, by contrast, passes false.
	 */
	public BatchItems(final String category) {
		super(category);
		setCategoryNullable(true);
	}
}
