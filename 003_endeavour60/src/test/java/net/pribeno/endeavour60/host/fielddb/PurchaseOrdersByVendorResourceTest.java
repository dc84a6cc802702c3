/*
 * Checks that the purchase order list filtered by vendor returns only the orders whose OrgDocID
 * equals the DocID given as the category. Both orders share a project and differ only in OrgDocID.
 * A filter on the project instead of the vendor would return both rows, and the single-element
 * expected list would then fail.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A vendor's purchase orders (the category is the vendor's DocID). */
class PurchaseOrdersByVendorResourceTest extends AreaTest {
	@Test
	void listsTheVendorsPurchaseOrders() throws Exception {
		// The vendor DocID is only a new id written onto the order, and no Organization document
		// is saved for it.
		String vendor = newId();
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPV-1", "OrgDocID", vendor, "AuthVendor", "Fpv Steel", "AuthOrderNo", "00002AE", "AuthTotal", 800.0, "AuthTotalAmt", 864.0);
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPV-1", "OrgDocID", newId(), "AuthVendor", "Fpv Other", "AuthOrderNo", "00003AE");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/purchaseOrderList/byVendor?category=" + vendor));
		// Each row is joined into one string, so one comparison checks both the filter and the
		// mapping: purchaseAmount must carry AuthTotal (800.0) and amount must carry AuthTotalAmt
		// (864.0).
		assertEquals(List.of("Fpv Steel 00002AE 800.0 864.0"), rows.stream().map(r -> String.join(" ", r.getString("vendor"), r.getString("orderNo"),
			String.valueOf(r.get("purchaseAmount")), String.valueOf(r.get("amount")))).toList());
	}
}
