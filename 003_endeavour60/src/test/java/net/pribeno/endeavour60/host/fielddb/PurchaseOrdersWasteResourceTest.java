/*
 * Checks that the waste list and its picker keep only the orders whose POType is Waste Disposal
 * within one project. The list takes the project as category and answers with docId. The picker
 * takes projectNo and answers with id. Each must hold just the one waste order.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's waste disposal purchase orders, as a list and as a picker. */
class PurchaseOrdersWasteResourceTest extends AreaTest {
	@Test
	void listsOnlyWasteDisposalOrders() throws Exception {
		String waste = saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPW-1", "AuthVendor", "Fpw Haulers", "AuthOrderNo", "00004AE", "POType", "Waste Disposal");
		// This order is in the same project with the Standard type, and is present only to be
		// excluded.
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPW-1", "AuthVendor", "Fpw Lumber", "AuthOrderNo", "00005AE", "POType", "Standard");
		assertEquals(List.of(waste), column(get(S + "/fieldAcct/purchaseOrderList/waste?category=FPW-1"), "docId"));
		assertEquals(List.of(waste), column(get(S + "/fieldAcct/purchaseOrderList/waste/select2?projectNo=FPW-1"), "id"));
	}
}
