/*
 * Checks tripLogList in two ways. Filtered by employee, a TripLog written straight into EmpExpDB
 * for TL-1 appears with its miles. Without a category, the same trip appears in the whole list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Employee trip logs, all or one employee's. */
class TripLogsResourceTest extends EmpExpFixture {
	@Test
	void listsTripsWithTheirMiles() throws Exception {
		Document trip = document(database("EmpExpDB"), "TripLog", "EmployeeId", "TL-1", "EmployeeName", "CN=Tia Log/O=local",
			"TripDate", day("2024-03-05"), "Miles", 42.0);
		JsonObject row = row(rows("tripLogList?category=TL-1"), trip);
		assertEquals(42.0, row.getJsonNumber("miles").doubleValue());
		assertNotNull(row(rows("tripLogList"), trip), "the whole list without a category");
	}
}
