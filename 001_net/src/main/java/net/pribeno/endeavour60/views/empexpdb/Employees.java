/*
 * Defines a typed view over the employee export in the EMPEXP database, with EmployeeEntry as its
 * row type through the generic parameter of BaseDominoView. Each row holds sixteen fields exposed
 * by plain getters and setters, and can turn itself into a value and label pair for a Select2
 * picker. Unlike the other views in this package, it declares no constructor taking a category.
 * Only the implicit no-argument constructor exists, which fits the Empty constructor type named in
 * the annotation.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(Employee-Export)")
public class Employees extends BaseDominoView<Employees.EmployeeEntry> {
	/**
	 * A fixed serial version keeps serialized instances readable across rebuilds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one row of the employee view. Every field uses a reference type, so a column that was
	 * never set stays null rather than defaulting to false or zero.
	 */
	public static class EmployeeEntry extends AbstractDataViewEntry implements ISelect2Item {
		private static final long serialVersionUID = 1L;

		private String employeeId;
		private String employeeName;
		private String workPhone;
		private String mobilePhone;
		private String title;
		private String manager;
		private String assistant;
		private String location;
		private String division;
		/**
		 * May be null. Unboxing it straight into a boolean throws a NullPointerException.
		 */
		private Boolean active;
		private Date added;
		private Date leaseStartDate;
		private Date leaseEndDate;
		/**
		 * May be null. Sums or comparisons over rows must check for null before unboxing.
		 */
		private Double leaseAmount;
		private String email;
		private String directPhone;

		/**
		 * Builds the picker item from employeeId as the value and employeeName as the label, with
		 * no fallback when either is null. For example, an entry with id E17 and name Ann Lee
		 * yields the value E17 shown as Ann Lee.
		 */
		@Override
		public Select2Item toSelect2Item() {
			return Select2Item.createFromValueLabel(employeeId, employeeName);
		}

		public String getEmployeeId() {
			return this.employeeId;
		}

		public String getEmployeeName() {
			return this.employeeName;
		}

		public String getWorkPhone() {
			return this.workPhone;
		}

		public String getMobilePhone() {
			return this.mobilePhone;
		}

		public String getTitle() {
			return this.title;
		}

		public String getManager() {
			return this.manager;
		}

		public String getAssistant() {
			return this.assistant;
		}

		public String getLocation() {
			return this.location;
		}

		public String getDivision() {
			return this.division;
		}

		public Boolean getActive() {
			return this.active;
		}

		public Date getAdded() {
			return this.added;
		}

		public Date getLeaseStartDate() {
			return this.leaseStartDate;
		}

		public Date getLeaseEndDate() {
			return this.leaseEndDate;
		}

		public Double getLeaseAmount() {
			return this.leaseAmount;
		}

		public String getEmail() {
			return this.email;
		}

		public String getDirectPhone() {
			return this.directPhone;
		}

		public void setEmployeeId(String employeeId) {
			this.employeeId = employeeId;
		}

		public void setEmployeeName(String employeeName) {
			this.employeeName = employeeName;
		}

		public void setWorkPhone(String workPhone) {
			this.workPhone = workPhone;
		}

		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setManager(String manager) {
			this.manager = manager;
		}

		public void setAssistant(String assistant) {
			this.assistant = assistant;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setDivision(String division) {
			this.division = division;
		}

		public void setActive(Boolean active) {
			this.active = active;
		}

		public void setAdded(Date added) {
			this.added = added;
		}

		public void setLeaseStartDate(Date leaseStartDate) {
			this.leaseStartDate = leaseStartDate;
		}

		public void setLeaseEndDate(Date leaseEndDate) {
			this.leaseEndDate = leaseEndDate;
		}

		public void setLeaseAmount(Double leaseAmount) {
			this.leaseAmount = leaseAmount;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setDirectPhone(String directPhone) {
			this.directPhone = directPhone;
		}

	}
}
