/*
 * Exposes the "(Batch-Export)" view of the EMPEXP database as BatchEntry rows for a category that
 * is marked as required. Each row holds a batch's date, number, status, amount, company,
 * description and posting fields. All loading is inherited from BaseDominoView.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(Batch-Export)")
public class Batches extends BaseDominoView<Batches.BatchEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric fields use Double and Integer wrappers, so an entry whose amount was never set
	 * returns null from getAmount. Unboxing it, as in getAmount().doubleValue(), throws
	 * NullPointerException.
	 */
	public static class BatchEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date date;
		private String batchNo;
		private String status;
		private Double amount;
		private String companyNo;
		private String description;
		private Integer uploadFlag;
		private String postingStatus;
		private String postingError;
		public Date getDate() {
			return date;
		}
		public String getBatchNo() {
			return batchNo;
		}
		public String getStatus() {
			return status;
		}
		public Double getAmount() {
			return amount;
		}
		public String getCompanyNo() {
			return companyNo;
		}
		public String getDescription() {
			return description;
		}
		public Integer getUploadFlag() {
			return uploadFlag;
		}
		public String getPostingStatus() {
			return postingStatus;
		}
		public String getPostingError() {
			return postingError;
		}
		public void setDate(Date date) {
			this.date = date;
		}
		public void setBatchNo(String batchNo) {
			this.batchNo = batchNo;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setCompanyNo(String companyNo) {
			this.companyNo = companyNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setUploadFlag(Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}
		public void setPostingStatus(String postingStatus) {
			this.postingStatus = postingStatus;
		}
		public void setPostingError(String postingError) {
			this.postingError = postingError;
		}
	}

	/**
	 * Unlike BatchItems and CCStatements, the category is marked as not nullable. No menu access
	 * value is consulted here, so the setting is the same for every user.
	 */
	public Batches(final String category) {
		super(category);
		setCategoryNullable(false);
	}
}
