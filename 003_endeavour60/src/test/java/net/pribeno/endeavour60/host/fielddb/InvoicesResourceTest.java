/*
 * Reads invoices in two ways. By project category, the list must leave out another project's
 * invoice. By the DocID of the order they bill, which is kept in SourceDocID, the list must return
 * only that order's invoices.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's invoices (the category), and the invoices of one purchase or work order. */
class InvoicesResourceTest extends AreaTest {
	@Test
	void listsTheProjectsInvoices() throws Exception {
		// Gross 1000 less retainage 100 is the net 900; the row must return the three as
		// grossAmount, retainage and amount, and AuthOrderNo as orderNo.
		saved("FieldDB", "Invoice", "ProjectNo", "FIN-1", "AuthVendor", "Fin Crane Co", "AuInvNum", "C-300", "GrossAmount", 1000.0, "InvoiceRetainage", 100.0,
			"InvoiceAmt", 900.0, "AuthOrderNo", "00003AE");
		saved("FieldDB", "Invoice", "ProjectNo", "FIN-2", "AuthVendor", "Fin Elsewhere", "AuInvNum", "E-1");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/invoiceList?category=FIN-1"));
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("Fin Crane Co C-300 00003AE", String.join(" ", row.getString("vendor"), row.getString("invoiceNo"), row.getString("orderNo")));
		assertEquals(List.of(1000.0, 100.0, 900.0), List.of(row.getJsonNumber("grossAmount").doubleValue(), row.getJsonNumber("retainage").doubleValue(), row.getJsonNumber("amount").doubleValue()));
	}

	@Test
	void listsTheInvoicesOfAnOrder() throws Exception {
		String order = newId();
		saved("FieldDB", "Invoice", "ProjectNo", "FIN-3", "SourceDocID", order, "AuInvNum", "A-1", "InvoiceAmt", 10.0, "InvoiceDesc", "First");
		saved("FieldDB", "Invoice", "ProjectNo", "FIN-3", "SourceDocID", order, "AuInvNum", "A-2", "InvoiceAmt", 20.0, "InvoiceDesc", "Second");
		// This invoice bills a different order, so it must not appear.
		saved("FieldDB", "Invoice", "ProjectNo", "FIN-3", "SourceDocID", newId(), "AuInvNum", "B-1");
		List<String> numbers = column(get(S + "/fieldAcct/invoiceList/forDocument?docId=" + order), "invoiceNo");
		// The numbers are sorted before they are compared, so the check does not depend on the
		// list's own order.
		assertEquals(List.of("A-1", "A-2"), numbers.stream().sorted().toList());
	}
}
