/*
 * Describes the rows of the "(Backup-Export)" view in the EMPEXP database as BackupItemEntry beans
 * and selects them by a category given at construction. BackupItems adds no loading logic of its
 * own, so reading and filtering come from BaseDominoView, typed to BackupItemEntry.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(Backup-Export)")
public class BackupItems extends BaseDominoView<BackupItems.BackupItemEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * One row of the view. Every field is a wrapper or reference type, so a value the row lacks
	 * stays null rather than falling to zero or false. The getters and setters only read and write
	 * the fields.
	 */
	public static class BackupItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String costCode;
		private String month;
		private Date billDate;
		private Date itemDate;
		private String vendor;
		private String description;
		private Double amount;
		private Boolean attached;
		private String status;
		private String employee;
		private String form;
		public String getCostCode() {
			return costCode;
		}
		public String getMonth() {
			return month;
		}
		public Date getBillDate() {
			return billDate;
		}
		public Date getItemDate() {
			return itemDate;
		}
		public String getVendor() {
			return vendor;
		}
		public String getDescription() {
			return description;
		}
		public Double getAmount() {
			return amount;
		}
		public Boolean getAttached() {
			return attached;
		}
		public String getStatus() {
			return status;
		}
		public String getEmployee() {
			return employee;
		}
		public String getForm() {
			return form;
		}
		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public void setBillDate(Date billDate) {
			this.billDate = billDate;
		}
		public void setItemDate(Date itemDate) {
			this.itemDate = itemDate;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setEmployee(String employee) {
			this.employee = employee;
		}
		public void setForm(String form) {
			this.form = form;
		}
	}

	/**
	 * The category is handed to the base view unchanged. Unlike the other views in this package,
	 * this one turns on setAllowCategories instead of setting whether the category may be null.
	 */
	public BackupItems(final String category) {
		super(category);
		setAllowCategories(true);
	}
}
