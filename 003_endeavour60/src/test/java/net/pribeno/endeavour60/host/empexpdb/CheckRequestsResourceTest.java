/*
 * Saves one Pending check request for employee CR-1 that carries a BatchDocID, then checks its row
 * in that employee's list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's check requests. */
class CheckRequestsResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesCheckRequests() throws Exception {
		Document request = checkRequest("CR-1", "Pending", "BatchDocID", "BATCH-CR-1");
		JsonArray rows = rows("checkRequestList?category=CR-1");
		JsonObject row = row(rows, request);
		assertNotNull(row, rows.toString());
		// No amount is passed above, so 56.4 is what the request is given by default.
		assertEquals(56.4, row.getJsonNumber("amount").doubleValue());
		// The batch flag reads true because the request has a BatchDocID.
		assertTrue(row.getBoolean("batch"));
	}
}
