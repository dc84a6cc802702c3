/*
 * Defines a typed view over the project expense export in the EMPEXP database, with
 * ProjectExpenseEntry as its row type and subcategories enabled in its annotation. The constructor
 * hands its category string unchanged to BaseDominoView. Because no other constructor is declared,
 * callers must always supply a category. Rows are plain holders with getters and setters.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(ProjectExpenses-Export)", subcategories = true)
public class ProjectExpenses extends BaseDominoView<ProjectExpenses.ProjectExpenseEntry> {
	private static final long serialVersionUID = 1L;

	public ProjectExpenses(String category) {
		super(category);
	}

	/**
	 * Holds one project expense. Its date field is named expenseDate, while the other views in
	 * this package use itemDate, so code shared across entry types cannot rely on one property
	 * name.
	 */
	public static class ProjectExpenseEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String employee;
		private Date expenseDate;
		private String vendor;
		private String description;
		private String costCode;
		/**
		 * May be null, so totals across rows must skip or default missing amounts before unboxing.
		 */
		private Double amount;
		private String costCategory;
		private String form;

		public String getEmployee() {
			return employee;
		}

		public Date getExpenseDate() {
			return expenseDate;
		}

		public String getVendor() {
			return vendor;
		}

		public String getDescription() {
			return description;
		}

		public String getCostCode() {
			return costCode;
		}

		public Double getAmount() {
			return amount;
		}

		public String getCostCategory() {
			return costCategory;
		}

		public String getForm() {
			return form;
		}

		public void setEmployee(String employee) {
			this.employee = employee;
		}

		public void setExpenseDate(Date expenseDate) {
			this.expenseDate = expenseDate;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setCostCategory(String costCategory) {
			this.costCategory = costCategory;
		}

		public void setForm(String form) {
			this.form = form;
		}

	}
}
