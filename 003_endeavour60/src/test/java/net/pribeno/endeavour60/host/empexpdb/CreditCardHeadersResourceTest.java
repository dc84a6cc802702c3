/*
 * Checks that the card file header list maps a header's ReportNumber to report and its CardType to
 * cardType.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The headers of the card companies' data files. */
class CreditCardHeadersResourceTest extends EmpExpFixture {
	@Test
	void listsFileHeaders() throws Exception {
		// The header row is found by this document's UNID through the fixture's row helper.
		Document header = document(database("EmpExpDB"), "AmexHeader", "CardType", "Corporate", "ReportNumber", "R-HD-1", "ReportDate", day("2024-03-06"));
		JsonObject row = row(rows("creditCardHeaders"), header);
		assertEquals("R-HD-1", row.getString("report"));
		assertEquals("Corporate", row.getString("cardType"));
	}
}
