/*
 * Exposes the "(CheckRequest-Export)" view of the EMPEXP database as CheckRequestEntry rows,
 * selected by a category given at construction. CheckRequestEntry is also the row type of
 * CheckRequestsPending and CheckRequestsReadyToPost, so changing its fields changes all three
 * views.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(CheckRequest-Export)")
public class CheckRequests extends BaseDominoView<CheckRequests.CheckRequestEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Wrapper types on date, amount, batch and uploadFlag let a value that was never set stay
	 * null. getBatch and getUploadFlag can therefore return null and must be checked before
	 * unboxing.
	 */
	public static class CheckRequestEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date date;
		private String type;
		private Double amount;
		private String status;
		private String employee;
		private Boolean batch;
		private Integer uploadFlag;
		private String leaseDocId;

		public Date getDate() {
			return date;
		}
		public String getType() {
			return type;
		}
		public Double getAmount() {
			return amount;
		}
		public String getStatus() {
			return status;
		}
		public String getEmployee() {
			return employee;
		}
		public Boolean getBatch() {
			return batch;
		}
		public Integer getUploadFlag() {
			return uploadFlag;
		}
		public String getLeaseDocId() {
			return leaseDocId;
		}
		public void setDate(Date date) {
			this.date = date;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setEmployee(String employee) {
			this.employee = employee;
		}
		public void setBatch(Boolean batch) {
			this.batch = batch;
		}
		public void setUploadFlag(Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}
		public void setLeaseDocId(String leaseDocId) {
			this.leaseDocId = leaseDocId;
		}
	}

	public CheckRequests(final String category) {
		super(category);
		// Whether the category may be null follows the ExpenseAdmin menu access value, read once
		// when the view is constructed. Without that access the category is marked as required.
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean nullable = menuAccess.getValue(MenuAccessKey.ExpenseAdmin);
		setCategoryNullable(nullable);
	}
}
