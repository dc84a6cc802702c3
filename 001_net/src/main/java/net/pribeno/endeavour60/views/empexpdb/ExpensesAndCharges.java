/*
 * Defines a typed view over the expenses-and-charges export in the EMPEXP database, with
 * ExpenseChargeEntry as its row type. The nested row class comes first and the constructor last.
 * That constructor passes a category string to BaseDominoView, and because it is the only one
 * declared, Java provides no no-argument constructor. Rows carry cost, billing, vendor, amount and
 * status data through plain accessors, with no logic of their own.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(ExpensesAndCharges-Export)")
public class ExpensesAndCharges extends BaseDominoView<ExpensesAndCharges.ExpenseChargeEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one expense or charge. effBillMonth is held as text while billDate and itemDate are
	 * Dates, so month values are neither parsed nor checked here.
	 */
	public static class ExpenseChargeEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String costCode;
		private String effBillMonth;
		private Date billDate;
		private Date itemDate;
		private String vendor;
		private String description;
		private Double amount;
		/**
		 * May be null, so treat a missing value apart from false when unboxing.
		 */
		private Boolean attached;
		private String status;
		private String employee;
		private String type;

		public String getCostCode() {
			return costCode;
		}

		public String getEffBillMonth() {
			return effBillMonth;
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

		public String getType() {
			return type;
		}

		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}

		public void setEffBillMonth(String effBillMonth) {
			this.effBillMonth = effBillMonth;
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

		public void setType(String type) {
			this.type = type;
		}

	}

	/**
	 * Hands the category to the base class unchanged. Callers must supply one, since no other
	 * constructor exists.
	 */
	public ExpensesAndCharges(String category) {
		super(category);
	}
}
