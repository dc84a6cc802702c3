/*
 * Checks three employee list resources. The active list shows active employees with name and
 * division and leaves out terminated ones. The recent list filters by a days-back cutoff. The
 * active-leases list shows each employee's monthly lease amount, 0 for one without a lease.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The employee list: active employees, recently added ones, and their active leases. */
class EmployeesResourceTest extends EmpExpFixture {
	@Test
	void activeListsActiveEmployeesOnly() throws Exception {
		// DivisionName is the item the list shows as division.
		employee("EL-1", "Alma", "Active", "DivisionName", "North");
		// The fixture sets Status Active, and this pair overrides it.
		employee("EL-2", "Tom", "Terminated", "Status", "Terminated");
		JsonArray rows = rows("employeeList/active");
		JsonObject alma = row(rows, "employeeId", "EL-1");
		assertNotNull(alma, rows.toString());
		assertEquals("Alma Active", alma.getString("employeeName"));
		assertEquals("North", alma.getString("division"));
		assertNull(row(rows, "employeeId", "EL-2"));
	}

	@Test
	void recentKeepsEmployeesAddedSinceTheCutoff() throws Exception {
		employee("EL-3", "Rita", "Recent");
		// A 7-day cutoff lies before the employee was just added, so the row is present.
		assertNotNull(row(rows("employeeList/recent?days=7"), "employeeId", "EL-3"));
		// a cutoff of tomorrow: everyone was added before it
		assertNull(row(rows("employeeList/recent?days=-1"), "employeeId", "EL-3"));
	}

	@Test
	void activeLeasesCarryTheEmployeesActiveLease() throws Exception {
		employee("EL-4", "Lena", "Lease");
		employee("EL-5", "Nils", "Nolease");
		// Only EL-4 gets a lease, so EL-5 tests the case of no lease.
		document(database("EmpExpDB"), "Lease", "EmployeeId", "EL-4", "StartDate", day("2024-01-01"),
			"EndDate", day("2024-12-31"), "MonthlyAmount", 1850.0, "LeaseStatus", "Active", "Status", "Approved");
		JsonArray rows = rows("employeeList/activeLeases");
		assertEquals(1850.0, row(rows, "employeeId", "EL-4").getJsonNumber("leaseAmount").doubleValue(), rows.toString());
		// An employee without a lease is still listed, with leaseAmount 0.0 rather than left out.
		assertEquals(0.0, row(rows, "employeeId", "EL-5").getJsonNumber("leaseAmount").doubleValue());
	}
}
