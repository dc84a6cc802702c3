/*
 * Stores three invoices of a new project with due dates a week before or after today and with
 * different statuses. It reads the invoice list keyed by invoice number, then checks the amounts,
 * the late flag and the retainage flag of each.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The project's payment invoices with their amounts; an invoice past its due date is late until it is approved or canceled. */
class PaymentInvoicesResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsInvoicesAndWhichAreLate() throws Exception {
		String project = key("INVL");
		Database db = database("PaymentDB");
		Date lastWeek = day(-7), nextWeek = day(7);
		document(db, "Invoice", "ProjectNo", project, "InvoiceNo", "PENDING-1", "DueDate", lastWeek, "InvoiceTotalAmt", 1000.0, "InvoiceNetAmt", 1017.0,
			"RetainBilling", "No", "Status", "Pending");
		document(db, "Invoice", "ProjectNo", project, "InvoiceNo", "APPROVED-2", "DueDate", lastWeek, "Status", "Approved");
		document(db, "Invoice", "ProjectNo", project, "InvoiceNo", "NOTDUE-3", "DueDate", nextWeek, "Status", "Pending", "RetainBilling", "Yes");
		// toMap throws on a duplicate key, so the three invoice numbers must stay distinct.
		Map<String, JsonObject> rows = rows("/payments/invoiceList?projectNo=" + project).stream()
			.collect(Collectors.toMap(r -> r.getString("invoiceNo"), Function.identity()));
		assertEquals(3, rows.size());
		JsonObject pending = rows.get("PENDING-1");
		assertEquals(1000.0, pending.getJsonNumber("itemAmount").doubleValue());
		assertEquals(1017.0, pending.getJsonNumber("netAmount").doubleValue());
		// Pending and past its due date, so it is late.
		assertTrue(pending.getBoolean("late"));
		// Past its due date but Approved, so it is not late.
		assertEquals(false, rows.get("APPROVED-2").getBoolean("late"));
		// Pending but due next week, so it is not late.
		assertEquals(false, rows.get("NOTDUE-3").getBoolean("late"));
		// Only the invoice with RetainBilling Yes shows retainage; the one without a RetainBilling
		// item reads as false.
		assertEquals(List.of(false, false, true), List.of(pending.getBoolean("retainage"), rows.get("APPROVED-2").getBoolean("retainage"),
			rows.get("NOTDUE-3").getBoolean("retainage")));
	}
}
