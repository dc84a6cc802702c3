/*
 * Checks a project's check register. Each Check document of that project becomes a row with its
 * number, its amount and its second payee.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The project's check register: the checks written for one project and no other. */
class ChecksResourceTest extends PaymentHost {
	@Test
	void listsTheChecksOfTheProject() throws Exception {
		// Two distinct keys from the same prefix, so the check of the second project must be
		// filtered out.
		String project = key("CHK"), other = key("CHK");
		Database db = database("PaymentDB");
		document(db, "Check", "ProjectNo", project, "CheckNo", "1001", "CheckAmt", 2500.5, "CheckPayee2", "First Bank");
		document(db, "Check", "ProjectNo", other, "CheckNo", "1002", "CheckAmt", 10.0);
		List<JsonObject> rows = rows("/payments/checkList?projectNo=" + project);
		assertEquals(1, rows.size());
		assertEquals("1001", rows.get(0).getString("checkNo"));
		// The amount stays a JSON number and keeps its fraction.
		assertEquals(2500.5, rows.get(0).getJsonNumber("checkAmt").doubleValue());
		assertEquals("First Bank", rows.get(0).getString("checkPayee2"));
	}
}
