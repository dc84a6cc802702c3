package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The monthly expense reports of an employee; the category is the employee ID. Callers that want
 * every employee's reports pass no category and make the category nullable.
 */
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(MonthlyReports-Export)")
public class MonthlyReports extends BaseDominoView<MonthlyReports.MonthlyReportEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class MonthlyReportEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date date;
		private String employee;
		private String employeeId;
		/**
		 * The cash, card and total amounts are separate columns. totalAmount is read as the view
		 * gives it, not summed here.
		 */
		private Double cashTotal;
		private Double ccTotal;
		private Double totalAmount;
		private String status;
	}

	/**
	 * There is no empty constructor. To read every employee's reports, pass no ID and make the
	 * category nullable.
	 */
	public MonthlyReports(final String employeeId) {
		super(employeeId);
	}
}
