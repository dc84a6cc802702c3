/*
 * Checks that an employee's card list, filed by employee id, returns that employee's single card
 * with its masked number and type.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's cards, by masked number. */
class EmployeeCreditCardsResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesCards() throws Exception {
		Document card = document(database("EmpExpDB"), "CreditCard", "EmployeeID", "EC-1", "EmployeeName", "CN=Eve Card/O=local",
			"CreditCardType", "Amex", "CreditCardNumber", "371449635398431", "MaskedCardNumber", "XXXX8431");
		JsonArray rows = rows("employeeCreditCards?category=EC-1");
		// Exactly one row in category EC-1, so no category heading or other holder's card is mixed
		// in.
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("XXXX8431", row(rows, card).getString("maskedNumber"));
		assertEquals("Amex", row(rows, card).getString("type"));
	}
}
