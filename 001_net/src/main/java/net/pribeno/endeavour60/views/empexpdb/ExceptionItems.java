/*
 * Defines a typed view over the exception report export in the EMPEXP database, with
 * ExceptionEntry as its row type. The only constructor passes its category string unchanged to
 * BaseDominoView, which decides how that category narrows the rows. No instance can be created
 * without a category.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(ExceptionReport-Export)")
public class ExceptionItems extends BaseDominoView<ExceptionItems.ExceptionEntry> {
	private static final long serialVersionUID = 1L;

	public ExceptionItems(String category) {
		super(category);
	}

	/**
	 * Holds one exception item. outOfPolicy is kept as a String rather than a Boolean, so the
	 * view's text passes through without conversion or checking.
	 */
	public static class ExceptionEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String employee;
		private Date itemDate;
		private String itemCategory;
		private String vendor;
		/**
		 * May be null when the row has no amount, so unboxing it needs a guard.
		 */
		private Double amount;
		private String outOfPolicy;

		public String getEmployee() {
			return employee;
		}

		public Date getItemDate() {
			return itemDate;
		}

		public String getItemCategory() {
			return itemCategory;
		}

		public String getVendor() {
			return vendor;
		}

		public Double getAmount() {
			return amount;
		}

		public String getOutOfPolicy() {
			return outOfPolicy;
		}

		public void setEmployee(String employee) {
			this.employee = employee;
		}

		public void setItemDate(Date itemDate) {
			this.itemDate = itemDate;
		}

		public void setItemCategory(String itemCategory) {
			this.itemCategory = itemCategory;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setOutOfPolicy(String outOfPolicy) {
			this.outOfPolicy = outOfPolicy;
		}

	}
}
