/*
 * Maps the employee-expense database's leases export view to one bean per lease. It has two
 * constructors: one with an employee ID that reads only that category, and one without a category,
 * for which the annotation on the class declares an empty constructor.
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
 * All leases; with a category (an employee ID) only that employee's.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(Leases-Export)")
public class Leases extends BaseDominoView<Leases.LeaseEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates accessors for the lease fields. The class has both leaseStatus and status,
	 * which are kept as separate values.
	 */
	@Getter
	@Setter
	public static class LeaseEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String employeeName;
		private String employeeId;
		private String address;
		private String city;
		private String state;
		private Date startDate;
		private Date endDate;
		private Double amount;
		private String leaseStatus;
		private String status;
	}

	/**
	 * No category is set, so DominoViewList reads the whole view only when the category is
	 * nullable, and otherwise returns an empty list.
	 */
	public Leases() {
		super();
	}

	/**
	 * The employee ID is the category to read. An empty one behaves like the no-argument
	 * constructor.
	 */
	public Leases(final String employeeId) {
		super(employeeId);
	}
}
