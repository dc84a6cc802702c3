/*
 * Summarises an employee lease for approval. It copies the employee, project, cost code, dates,
 * address, comments and money figures from the Lease form object. The monthly, setup and deposit
 * totals are copied as stored on the Lease and are not summed here. useDetailLists has no effect
 * because a lease has no nested items.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.Date;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.employee.Lease;

/**
 * Awaiting-action lease
 * Contains SOME info about a lease awaiting approval.
 * @see net.pribeno.endeavour60.forms.employee.Lease
 */
public class AALease extends AADetail {
	private static final long serialVersionUID = 1L;

	/**
	 * The same employee name is also stored as the assignee through loadAssignedTo.
	 */
	private String employee;
	private String project;
	private String costCode;

	private Date startDate;
	private Date endDate;

	private String address;
	private String city;
	private String state;
	private String zip;

	private String description;

	/**
	 * Monthly components and their total, each from the matching Lease getter; totalMonthly comes
	 * from getMonthlyAmount and is not computed from the four parts.
	 */
	private double monthlyRent;
	private double furnitureMonthly;
	private double utilityMonthly;
	private double miscMonthly;
	private double totalMonthly;

	/**
	 * Copied from getProRatedAmount.
	 */
	private double proRatedRent;

	/**
	 * getSetupFees goes into applicationFees and getMiscSetupFees into miscFees; totalSetup comes
	 * from getTotalSetupFees.
	 */
	private double applicationFees;
	private double miscFees;
	private double totalSetup;

	/**
	 * The lease deposit is stored as rentDeposit; totalDeposit comes from getTotalDeposit rather
	 * than being added up.
	 */
	private double rentDeposit;
	private double furnitureDeposit;
	private double utilitesDeposit;
	private double miscDeposit;
	private double totalDeposit;

	/**
	 * Load the object.
	 * Copy everything in the database object.
	 */
	@Override
	public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
		// Copy data
		final Lease lease = (Lease) cmsDocument;

		// The cast throws ClassCastException for a non-Lease document; findDetail logs it and
		// returns null.
		this.employee = lease.getEmployeeName();
		this.project = lease.getProjectText();
		this.costCode = lease.getCostCode();

		this.startDate = lease.getStartDate();
		this.endDate = lease.getEndDate();

		this.address = lease.getAddress();
		this.city = lease.getCity();
		this.state = lease.getState();
		this.zip = lease.getZip();

		// description holds the lease comments. The base class keeps the ActionDesc item
		// separately in actionDescription.
		this.description = lease.getComments();

		// monthlyRent is the lease amount.
		this.monthlyRent = lease.getLeaseAmount();
		this.furnitureMonthly = lease.getFurnitureAmount();
		this.utilityMonthly = lease.getUtilityAmount();
		this.miscMonthly = lease.getMiscAmount();
		this.totalMonthly = lease.getMonthlyAmount();

		this.proRatedRent = lease.getProRatedAmount();

		this.applicationFees = lease.getSetupFees();
		this.miscFees = lease.getMiscSetupFees();
		this.totalSetup = lease.getTotalSetupFees();

		this.rentDeposit = lease.getLeaseDeposit();
		this.furnitureDeposit = lease.getFurnitureDeposit();
		this.utilitesDeposit = lease.getUtilityDeposit();
		this.miscDeposit = lease.getMiscDeposit();
		this.totalDeposit = lease.getTotalDeposit();

	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadAssignedTo(final CMSDocument cmsDocument) {
		// Reads the employee name from the Lease object rather than from a document item, so no
		// null-document branch is needed. The cast fails for other form types.
		final Lease lease = (Lease) cmsDocument;
		return lease.getEmployeeName();
	}

	public String getEmployee() {
		return employee;
	}

	public String getProject() {
		return project;
	}

	public String getCostCode() {
		return costCode;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getDescription() {
		return description;
	}

	public double getMonthlyRent() {
		return monthlyRent;
	}

	public double getFurnitureMonthly() {
		return furnitureMonthly;
	}

	public double getUtilityMonthly() {
		return utilityMonthly;
	}

	public double getMiscMonthly() {
		return miscMonthly;
	}

	public double getTotalMonthly() {
		return totalMonthly;
	}

	public double getProRatedRent() {
		return proRatedRent;
	}

	public double getApplicationFees() {
		return applicationFees;
	}

	public double getMiscFees() {
		return miscFees;
	}

	public double getTotalSetup() {
		return totalSetup;
	}

	public double getRentDeposit() {
		return rentDeposit;
	}

	public double getFurnitureDeposit() {
		return furnitureDeposit;
	}

	public double getUtilitesDeposit() {
		return utilitesDeposit;
	}

	public double getMiscDeposit() {
		return miscDeposit;
	}

	public double getTotalDeposit() {
		return totalDeposit;
	}
}
