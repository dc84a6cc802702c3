/*
 * Saves one draft card statement and checks that the statement list returns its amount and invoice
 * number.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The card companies' statements. */
class CCStatementsResourceTest extends EmpExpFixture {
	@Test
	void listsStatements() throws Exception {
		// Of the items stored here, only the amount and invoice number are checked below.
		Document statement = document(database("EmpExpDB"), "CCStatement", "StatementDate", day("2024-03-31"), "CreditCardType", "Amex",
			"Status", "Draft", "Company", "01", "Amount", 5000.0, "InvoiceNo", "ST-CS-1");
		JsonObject row = row(rows("ccStatementList"), statement);
		assertEquals(5000.0, row.getJsonNumber("amount").doubleValue());
		assertEquals("ST-CS-1", row.getString("invoiceNo"));
	}
}
