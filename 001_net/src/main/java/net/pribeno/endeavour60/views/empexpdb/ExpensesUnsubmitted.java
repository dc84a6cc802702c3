/*
 * Defines a typed view over the unsubmitted expense items in the EMPEXP database, narrowed by the
 * category string the constructor passes to BaseDominoView. Its row type is the only one in this
 * package whose fields carry FieldDataSource annotations naming their source columns. The rows
 * have just three fields: date, description and amount.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(ExpenseItems-Unsubmitted)")
public class ExpensesUnsubmitted extends BaseDominoView<ExpensesUnsubmitted.UnsubmittedExpenseEntry> {
	private static final long serialVersionUID = 1L;

	public ExpensesUnsubmitted(String category) {
		super(category);
	}

	public static class UnsubmittedExpenseEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * The annotation names ExpenseDate as the source column even though the field is called
		 * itemDate. Renaming the field leaves the named column unchanged.
		 */
		@FieldDataSource(columnName = "ExpenseDate")
		private Date itemDate;
		@FieldDataSource(columnName = "Description")
		private String description;
		/**
		 * May be null when the column is empty, so unboxing it needs a guard.
		 */
		@FieldDataSource(columnName = "Amount")
		private Double amount;

		public Date getItemDate() {
			return this.itemDate;
		}

		public String getDescription() {
			return this.description;
		}

		public Double getAmount() {
			return this.amount;
		}

		public void setItemDate(Date itemDate) {
			this.itemDate = itemDate;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

	}
}
