/*
 * Uploads a receipt as a new employee, reads it back by UNID to check its amount and employee ID,
 * then attaches it to a card charge in the employee expense database, named by that database's
 * path and the charge's UNID, and checks that the charge is marked Attached.
 */
package net.pribeno.endeavour60.host.receiptdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A receipt uploaded with its amount and date, read back, and attached to the card charge it is for. */
class ReceiptResourceTest extends ReceiptFixture {
	@Test
	void uploadsAReceiptAndAttachesItToACharge() throws Exception {
		// person("RC-1") makes the employee and returns the name the upload is sent as.
		HttpResponse<String> created = upload(person("RC-1"), "lunch.pdf", "42.50", "2024-03-04", "Site lunch");
		String unid = json(created).getString("unid");
		JsonObject receipt = json(get(RECEIPTS + "receipt?unid=" + unid));
		// The amount sent as the string "42.50" is read back as the number 42.5.
		assertEquals(42.5, receipt.getJsonNumber("amount").doubleValue(), receipt.toString());
		assertEquals("RC-1", receipt.getString("employeeId"));

		// The charge starts as "Need Receipt"; only the attach call below can change it.
		Document charge = document(database("EmpExpDB"), "CreditCardItem", "EmployeeID", "RC-1", "SEName", "Diner", "BilledAmount", 42.5,
			"Status", "Draft", "ReceiptStatus", "Need Receipt");
		// The answer body lists the attached file names, so it must name lunch.pdf.
		String files = get(RECEIPTS + "receipt/attach?receiptUnid=" + unid + "&destDbPath=endeavour/EmpExpDB.nsf&destUnid=" + charge.getUniversalID()).body();
		assertTrue(files.contains("lunch.pdf"), files);
		assertEquals("Attached", database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("ReceiptStatus"));
	}
}
