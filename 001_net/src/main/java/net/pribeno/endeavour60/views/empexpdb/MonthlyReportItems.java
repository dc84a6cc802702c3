/*
 * Defines a typed view over the monthly report item export in the EMPEXP database, with
 * MonthlyReportItemEntry as its row type. It sets subcategories to true in its annotation, as
 * ProjectExpenses does, which sets these two apart from the other views in this package. The
 * constructor hands its category string unchanged to BaseDominoView, and no no-argument
 * constructor exists. Rows are plain holders of twelve fields reached through getters and setters.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(MonthlyReportItems-Export)", subcategories = true)
public class MonthlyReportItems extends BaseDominoView<MonthlyReportItems.MonthlyReportItemEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so each instance must be given a category.
	 */
	public MonthlyReportItems(String category) {
		super(category);
	}

	/**
	 * Holds one monthly report item. Identifiers such as employeeId, projectNo and costCode are
	 * kept as Strings, so any leading zeros or letters survive unchanged.
	 */
	public static class MonthlyReportItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String itemCategory;
		private String employeeId;
		private Date itemDate;
		private String type;
		private Double amount;
		private String vendor;
		private String description;
		/**
		 * May be null, so a missing value must be told apart from false before unboxing.
		 */
		private Boolean attached;
		private String form;
		private String projectNo;
		private String costCode;
		/**
		 * Kept as a single String, so at most one attachment value is carried per row.
		 */
		private String firstAttachment;


		public String getItemCategory() {
			return itemCategory;
		}

		public String getEmployeeId() {
			return employeeId;
		}

		public Date getItemDate() {
			return itemDate;
		}

		public String getType() {
			return type;
		}

		public Double getAmount() {
			return amount;
		}

		public String getVendor() {
			return vendor;
		}

		public String getDescription() {
			return description;
		}

		public Boolean getAttached() {
			return attached;
		}

		public String getForm() {
			return form;
		}

		public String getProjectNo() {
			return projectNo;
		}

		public String getCostCode() {
			return costCode;
		}

		public String getFirstAttachment() {
			return firstAttachment;
		}

		public void setItemCategory(String itemCategory) {
			this.itemCategory = itemCategory;
		}

		public void setEmployeeId(String employeeId) {
			this.employeeId = employeeId;
		}

		public void setItemDate(Date itemDate) {
			this.itemDate = itemDate;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setAttached(Boolean attached) {
			this.attached = attached;
		}

		public void setForm(String form) {
			this.form = form;
		}

		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}

		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}

		public void setFirstAttachment(String firstAttachment) {
			this.firstAttachment = firstAttachment;
		}

	}
}
