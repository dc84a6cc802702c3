/*
 * Saves invoices for two vendors and reads the by-vendor list for the first vendor's DocID. Only
 * that vendor's invoice may come back.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A vendor's invoices (the category is the vendor's DocID), filed under the vendor's name. */
class InvoicesByVendorResourceTest extends AreaTest {
	@Test
	void listsTheVendorsInvoices() throws Exception {
		String vendor = newId();
		// AuthTotal comes back as subTotal and AuthTotalAmt as total; String.valueOf prints them
		// as 40.0 and 43.2.
		saved("FieldDB", "Invoice", "ProjectNo", "FIV-1", "OrgDocID", vendor, "AuthVendor", "Fiv Rentals", "AuInvNum", "R-1", "AuthTotal", 40.0, "AuthTotalAmt", 43.2);
		saved("FieldDB", "Invoice", "ProjectNo", "FIV-1", "OrgDocID", newId(), "AuthVendor", "Fiv Other", "AuInvNum", "O-1");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/invoiceList/byVendor?category=" + vendor));
		assertEquals(List.of("Fiv Rentals R-1 40.0 43.2"), rows.stream().map(r -> String.join(" ", r.getString("vendor"), r.getString("invoiceNo"),
			String.valueOf(r.get("subTotal")), String.valueOf(r.get("total")))).toList());
	}
}
