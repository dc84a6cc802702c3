/*
 * Checks the project work order list, where the project number is the category and another
 * project's order is left out. The row shows the vendor, the order number, amount from
 * AuthTotalAmt and balanceDue from BalanceDue.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's work orders (the category): vendor, number, date, total, balance due and approval state. */
class WorkOrdersResourceTest extends AreaTest {
	@Test
	void listsTheProjectsWorkOrders() throws Exception {
		saved("FieldDB", "WorkOrder", "ProjectNo", "FWO-1", "AuthVendor", "Fwo Cleaners", "AuthOrderNo", "00009AE", "AuthTotalAmt", 1200.0, "BalanceDue", 300.0);
		saved("FieldDB", "WorkOrder", "ProjectNo", "FWO-2", "AuthVendor", "Fwo Elsewhere", "AuthOrderNo", "00001AE");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/workOrderList?category=FWO-1"));
		// The expected list has one joined string, so any extra row fails the test along with any
		// wrong column mapping.
		assertEquals(List.of("Fwo Cleaners 00009AE 1200.0 300.0"), rows.stream().map(r -> String.join(" ", r.getString("vendor"), r.getString("orderNo"),
			String.valueOf(r.get("amount")), String.valueOf(r.get("balanceDue")))).toList());
	}
}
