/*
 * Checks one employee's combined list of expense items and card charges, then prints their backup
 * over HTTP. One expense item and one card charge are created under the same employee id and read
 * back through expenseAndChargeList. Both universal ids are then sent to printBackupToDocument,
 * and the id it answers with is passed to getBackup to fetch the PDF.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's expense items and card charges together, and their backup printed as one PDF with cover pages. */
class ExpensesAndChargesResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesItemsAndPrintsTheirBackup() throws Exception {
		Document lunch = expense("EC-1", "Site lunch", 12.5);
		Document hotel = charge("EC-1", "Grand Hotel", 412.5);
		JsonArray rows = rows("expenseAndChargeList?category=EC-1");
		assertEquals(2, rows.size(), rows.toString());
		assertEquals(412.5, row(rows, hotel).getJsonNumber("amount").doubleValue());
		assertEquals("Site lunch", row(rows, lunch).getString("description"));

		// The universal ids travel as one comma-separated field, and coverPages is sent as the
		// string "true".
		HttpResponse<String> printed = form(SERVICES + "expenseAndChargeList/printBackupToDocument", "unidList",
			lunch.getUniversalID() + "," + hotel.getUniversalID(), "coverPages", "true");
		assertEquals(200, printed.statusCode(), printed.body());
		// The print call answers with a JSON string, so its quotes are stripped before the value
		// is used as the unid parameter.
		HttpResponse<String> backup = get(SERVICES + "expenseAndChargeList/getBackup?unid=" + printed.body().replace("\"", ""));
		// A PDF begins with "%PDF". On failure the message shows at most the first 200 characters
		// of the body, and Math.min guards bodies shorter than that.
		assertTrue(backup.body().startsWith("%PDF"), backup.body().substring(0, Math.min(200, backup.body().length())));
	}
}
