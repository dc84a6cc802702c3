/*
 * Saves check requests for two vendors under one project and reads the by-vendor list for the
 * first vendor's DocID. Only that vendor's request may come back.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A vendor's check requests (the category is the vendor's DocID), with net and total amounts and the check paid. */
class CheckRequestsByVendorResourceTest extends AreaTest {
	@Test
	void listsTheVendorsCheckRequests() throws Exception {
		String vendor = newId();
		// InvoiceAmt comes back as amount and AuthTotalAmt as totalAmount; r.get prints the JSON
		// numbers as 90.0 and 97.2, and the joined string depends on that.
		saved("FieldDB", "Check Request", "ProjectNo", "FCV-1", "OrgDocID", vendor, "AuthVendor", "Fcv Utility", "AuInvNum", "U-9", "InvoiceAmt", 90.0,
			"AuthTotalAmt", 97.2, "CheckNo", "5521");
		saved("FieldDB", "Check Request", "ProjectNo", "FCV-1", "OrgDocID", newId(), "AuthVendor", "Fcv Other", "AuInvNum", "O-1");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/checkRequestList/byVendor?category=" + vendor));
		assertEquals(List.of("U-9 90.0 97.2 5521"), rows.stream().map(r -> r.getString("invoiceNo") + " " + r.get("amount") + " " + r.get("totalAmount") + " "
			+ r.getString("checkNo")).toList());
	}
}
