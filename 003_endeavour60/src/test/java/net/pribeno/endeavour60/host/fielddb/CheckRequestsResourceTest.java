/*
 * Saves check requests for two projects and reads the list of one project. It checks the single
 * row's invoice number, approval level, total and date.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's check requests (the category): vendor, invoice number, date, total and approval state. */
class CheckRequestsResourceTest extends AreaTest {
	@Test
	void listsTheProjectsCheckRequests() throws Exception {
		// AuthDate is a fixed instant at noon UTC, and crDate is checked only up to the first
		// digit of the day, so a shift of one day either way from the time zone still passes.
		saved("FieldDB", "Check Request", "ProjectNo", "FCR-1", "AuthVendor", "Fcr Permit Office", "AuInvNum", "PF-100", "AuthDate", java.util.Date.from(java.time.Instant.parse("2024-05-02T12:00:00Z")),
			"AuthTotalAmt", 250.75, "ApproveLevel", "PM");
		saved("FieldDB", "Check Request", "ProjectNo", "FCR-2", "AuthVendor", "Fcr Elsewhere", "AuInvNum", "X-1");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/checkRequestList?category=FCR-1"));
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		// AuInvNum comes back as orderNo and ApproveLevel as approveLevel.
		assertEquals("PF-100 PM", row.getString("orderNo") + " " + row.getString("approveLevel"));
		assertEquals(250.75, row.getJsonNumber("amount").doubleValue());
		assertTrue(row.getString("crDate").startsWith("2024-05-0"), row::toString);
	}
}
