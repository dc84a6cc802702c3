/*
 * Checks that the list filed by process date returns a charge processed on the requested day and
 * leaves out one processed the day after.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Charges filed under the day the card company processed them. */
class CreditCardChargesByProcessDateResourceTest extends EmpExpFixture {
	@Test
	void listsTheChargesProcessedOnADay() throws Exception {
		Document that = charge("CCB-1", "Paint Store", 33.0, "ProcessDate", day("2023-11-07"));
		Document next = charge("CCB-1", "Paint Store", 44.0, "ProcessDate", day("2023-11-08"));
		// The category is the day written as MM/dd/yyyy and URL-encoded because of its slashes.
		// 2023-11-07 becomes 11/07/2023.
		JsonArray rows = rows("ccChargeListByProcessDate?category=" + enc("11/07/2023"));
		assertNotNull(row(rows, that), rows.toString());
		assertNull(row(rows, next));
	}
}
