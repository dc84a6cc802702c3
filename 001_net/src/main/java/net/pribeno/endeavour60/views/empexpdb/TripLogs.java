/*
 * Maps the employee-expense database's trip logs export view to one bean per trip. With an
 * employee ID only that category is read, and without one the annotation on the class declares the
 * empty constructor.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * All trip logs; with a category (an employee ID) only that employee's.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(TripLogs-Export)")
public class TripLogs extends BaseDominoView<TripLogs.TripLogEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates accessors for the trip fields. miles is boxed, so a row without it stays
	 * null.
	 */
	@Getter
	@Setter
	public static class TripLogEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date tripDate;
		private String employeeName;
		private String employeeId;
		private String projectNo;
		private String origin;
		private String destination;
		private String purpose;
		private Double miles;
		private String status;
	}

	/**
	 * Leaves the category unset. DominoViewList then reads the whole view only if the category is
	 * nullable, and otherwise nothing.
	 */
	public TripLogs() {
		super();
	}

	/**
	 * The employee ID is the category to read. An empty one behaves like the no-argument
	 * constructor above.
	 */
	public TripLogs(final String employeeId) {
		super(employeeId);
	}
}
