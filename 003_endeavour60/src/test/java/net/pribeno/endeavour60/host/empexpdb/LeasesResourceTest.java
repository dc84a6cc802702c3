/*
 * Checks leaseList in two ways. Filtered by category, a lease made for LS-1 appears with its
 * amount and its status. Without a category, the same lease still appears in the whole list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Employee leases, all or one employee's. */
class LeasesResourceTest extends EmpExpFixture {
	@Test
	void listsLeasesWithTheirMonthlyAmount() throws Exception {
		Document lease = lease("LS-1", "Active");
		JsonObject row = row(rows("leaseList?category=LS-1"), lease);
		assertEquals(1500.0, row.getJsonNumber("amount").doubleValue());
		assertEquals("Active", row.getString("leaseStatus"));
		assertNotNull(row(rows("leaseList"), lease), "the whole list without a category");
	}
}
