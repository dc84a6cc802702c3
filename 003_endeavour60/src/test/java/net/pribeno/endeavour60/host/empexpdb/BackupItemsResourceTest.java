/*
 * Saves one expense item and one card charge for employee BI-1, then checks that the backup items
 * list for that employee shows each with its amount, the charge under the CreditCardItem form.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The receipts backing an employee's expense items and card charges. */
class BackupItemsResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesItemsAndCharges() throws Exception {
		Document item = expense("BI-1", "Crew lunch", 56.4);
		Document charge = charge("BI-1", "Grand Hotel", 412.5);
		JsonArray rows = rows("backupItems?category=BI-1");
		assertEquals(56.4, row(rows, item).getJsonNumber("amount").doubleValue(), rows.toString());
		assertEquals(412.5, row(rows, charge).getJsonNumber("amount").doubleValue());
		assertEquals("CreditCardItem", row(rows, charge).getString("form"));
	}
}
