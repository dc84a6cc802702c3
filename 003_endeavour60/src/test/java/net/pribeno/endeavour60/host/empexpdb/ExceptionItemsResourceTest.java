/*
 * Checks that the exception items list filed by report month returns only the item of the
 * requested month, with its amount and OutOfPolicy value.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Items found out of policy, filed under their report month. */
class ExceptionItemsResourceTest extends EmpExpFixture {
	@Test
	void listsTheItemsOfAReportMonth() throws Exception {
		Document charge = charge("EI-1", "Casino Buffet", 240.0, "OutOfPolicy", "Questionable", "ReportMonth", day("2022-05-01"));
		charge("EI-1", "Casino Buffet", 99.0, "OutOfPolicy", "Questionable", "ReportMonth", day("2022-06-01"));
		// The month is given as its first day in MM/dd/yyyy and URL-encoded, so 2022-05-01 becomes
		// 05/01/2022.
		JsonArray rows = rows("exceptionItemsList?category=" + enc("05/01/2022"));
		// Rows with category true are headings, so counting the rest gives document rows. It must
		// be one, leaving out the June charge.
		assertEquals(1, rows.stream().filter(r -> !r.asJsonObject().getBoolean("category")).count(), rows.toString());
		JsonObject row = row(rows, charge);
		assertEquals(240.0, row.getJsonNumber("amount").doubleValue());
		assertEquals("Questionable", row.getString("outOfPolicy"));
	}
}
