/*
 * Seeds the cost types reference, a project and an approved purchase order, then creates an
 * invoice against that order as an editor. It checks the stored document, the read, the item list
 * and the order's list of invoices. The order's DocID from saved is sent as sourceDocId and later
 * used as the docId of the forDocument list, which is what ties the invoice to the order.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An invoice: created for a project and vendor, read with its items, listed under the order it bills. */
class InvoiceResourceTest extends AreaTest {
	/**
	 * Base path of the invoice resource; /create, /itemList and a unid query are appended to it.
	 */
	private static final String I = S + "/fieldAcct/invoice";

	@Test
	void createsAnInvoice() throws Exception {
		references("FieldDB", "POCostTypes", List.of("M", "S"));
		saved("ProjectDB", "Project", "ProjectNo", "FIR-1", "ProjectName", "Fir School", "ProjectStatus", "In Progress");
		String order = saved("FieldDB", "PurchaseOrder", "ProjectNo", "FIR-1", "AuthOrderNo", "00021AE", "AuthVendor", "Fir Rentals", "AuthTotalAmt", 5000.0, "Status", "Approved");
		JsonObject created = json(formAsEditor(I + "/create", "json", "{\"projectNo\":\"FIR-1\",\"vendor\":\"Fir Rentals\",\"invoiceNo\":\"FR-881\",\"description\":\"Lift rental\","
			+ "\"sourceDocId\":\"" + order + "\",\"itemList\":[{\"description\":\"Scissor lift, May\",\"amount\":1200,\"costCode\":\"01-540\"}]}"));
		assertTrue(created.getBoolean("success"), created::toString);
		String unid = created.getString("unid");
		// The document is read straight from the database to check the items the request fields
		// are stored under: invoiceNo goes to AuInvNum and description to InvoiceDesc.
		Document doc = database("FieldDB").getDocumentByUNID(unid);
		// A new invoice is expected to have the form Invoice and the status Draft.
		assertEquals("Invoice Draft FR-881 Lift rental", String.join(" ", doc.getItemValueString("Form"), doc.getItemValueString("Status"), doc.getItemValueString("AuInvNum"),
			doc.getItemValueString("InvoiceDesc")));
		assertEquals("FR-881", json(get(I + "?unid=" + unid)).getString("invoiceNo"));
		assertTrue(get(I + "/itemList?unid=" + unid).body().contains("\"description\":\"Scissor lift, May\""));
		assertEquals(List.of("FR-881"), column(get(S + "/fieldAcct/invoiceList/forDocument?docId=" + order), "invoiceNo"));
	}
}
