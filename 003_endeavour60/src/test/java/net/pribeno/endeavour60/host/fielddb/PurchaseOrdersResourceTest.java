/*
 * Checks the project purchase order list, where the project number is the category. Only that
 * project's orders come back, and each row carries the DocID, the order number, the manual order
 * number, the type and the amount, all read from the saved items.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's purchase orders (the category): vendor, order number, type, total, approval state. */
class PurchaseOrdersResourceTest extends AreaTest {
	@Test
	void listsTheProjectsPurchaseOrders() throws Exception {
		String po = saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPO-1", "AuthOrderNo", "00007AE", "POType", "Standard", "AuthTotalAmt", 512.4, "ManualOrderNum", "M-7");
		// This order is on another project and must be filtered out, which the row count of one
		// proves.
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FPO-2", "AuthVendor", "Fpo Elsewhere", "AuthOrderNo", "00001AE");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/purchaseOrderList?category=FPO-1"));
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		// docId must equal the DocID that saved appended, so the list exposes the DocID item
		// rather than a UNID. manualOrderNo comes from ManualOrderNum and type comes from POType.
		assertEquals(String.join(" ", po, "00007AE", "M-7", "Standard"), String.join(" ", row.getString("docId"), row.getString("orderNo"), row.getString("manualOrderNo"),
			row.getString("type")));
		// amount is read from AuthTotalAmt and compared as a double.
		assertEquals(512.4, row.getJsonNumber("amount").doubleValue());
	}
}
