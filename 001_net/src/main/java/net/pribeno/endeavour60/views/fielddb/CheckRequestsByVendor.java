/*
 * Binds the (CheckRequestsByVendor-Export) view of the FIELD database to CheckRequestByVendorEntry
 * rows and switches category handling on for it. The constructor passes the category to the base
 * view and then enables categories, so the flag is set whatever the base constructor left. The
 * entry adds check and invoice details to the request values and only stores them.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.FIELD,
		viewName = "(CheckRequestsByVendor-Export)")
public class CheckRequestsByVendor extends BaseDominoView<CheckRequestsByVendor.CheckRequestByVendorEntry> {
	private static final long serialVersionUID = 1L;

	public CheckRequestsByVendor(final String category) {
		super(category);
		// Must follow super, because a Java constructor can call instance methods only after the
		// superclass constructor returns.
		this.setAllowCategories(true);
	}

	public static class CheckRequestByVendorEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String vendor;
		private Date checkRequestDate;
		private Boolean attached;
		private String invoiceNo;
		private Double amount;
		private String status;
		/**
		 * An Integer rather than a boolean, so it can hold any int value or null, and nothing here
		 * gives meaning to particular values.
		 */
		private Integer uploadFlag;
		/**
		 * Stored separately from amount, and nothing here derives one from the other or checks
		 * that they agree.
		 */
		private Double totalAmount;
		private String approveLevel;
		private String checkNo;
		private Date checkDate;

		public String getVendor() {
			return vendor;
		}
		public Date getCheckRequestDate() {
			return checkRequestDate;
		}
		public Boolean getAttached() {
			return attached;
		}
		public String getInvoiceNo() {
			return invoiceNo;
		}
		public Double getAmount() {
			return amount;
		}
		public String getStatus() {
			return status;
		}
		public Integer getUploadFlag() {
			return uploadFlag;
		}
		public Double getTotalAmount() {
			return totalAmount;
		}
		public String getApproveLevel() {
			return approveLevel;
		}
		public String getCheckNo() {
			return checkNo;
		}
		public Date getCheckDate() {
			return checkDate;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setCheckRequestDate(Date checkRequestDate) {
			this.checkRequestDate = checkRequestDate;
		}
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}
		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setUploadFlag(Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}
		public void setTotalAmount(Double totalAmount) {
			this.totalAmount = totalAmount;
		}
		public void setApproveLevel(String approveLevel) {
			this.approveLevel = approveLevel;
		}
		public void setCheckNo(String checkNo) {
			this.checkNo = checkNo;
		}
		public void setCheckDate(Date checkDate) {
			this.checkDate = checkDate;
		}
	}
}
