/*
 * Checks the work order list filtered by vendor. With the vendor DocID as category, only the work
 * order carrying that OrgDocID appears, even though another order shares its project.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A vendor's work orders (the category is the vendor's DocID). */
class WorkOrdersByVendorResourceTest extends AreaTest {
	@Test
	void listsTheVendorsWorkOrders() throws Exception {
		String vendor = newId();
		saved("FieldDB", "WorkOrder", "ProjectNo", "FWV-1", "OrgDocID", vendor, "AuthVendor", "Fwv Painters", "AuthOrderNo", "00011AE", "AuthTotal", 700.0, "AuthTotalAmt", 756.0);
		saved("FieldDB", "WorkOrder", "ProjectNo", "FWV-1", "OrgDocID", newId(), "AuthVendor", "Fwv Other", "AuthOrderNo", "00012AE");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/workOrderList/byVendor?category=" + vendor));
		// authAmount comes from AuthTotal (700.0) and amount comes from AuthTotalAmt (756.0). The
		// purchase order list names the first of these purchaseAmount instead.
		assertEquals(List.of("Fwv Painters 00011AE 700.0 756.0"), rows.stream().map(r -> String.join(" ", r.getString("vendor"), r.getString("orderNo"),
			String.valueOf(r.get("authAmount")), String.valueOf(r.get("amount")))).toList());
	}
}
