/*
 * Maps the employee-expense database's expenses export view to one bean per expense item. The
 * employee ID given to the constructor is the category, so only that employee's items are read.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The expense items of an employee; the category is the employee ID.
 */
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(Expenses-Export)")
public class Expenses extends BaseDominoView<Expenses.ExpenseEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates the accessors for the item fields below.
	 */
	@Getter
	@Setter
	public static class ExpenseEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date expenseDate;
		private String employee;
		private String type;
		private String expenseCategory;
		private String invoiceNo;
		private String description;
		private String costCode;
		/**
		 * Boxed, so a missing amount stays null rather than reading as zero.
		 */
		private Double amount;
		private String status;
	}

	/**
	 * An empty employee ID selects no category, so DominoViewList reads nothing unless the
	 * category is nullable.
	 */
	public Expenses(final String employeeId) {
		super(employeeId);
	}
}
