/*
 * Checks the owner billing list grouped by billing period. Two OwnerBilling documents of a new
 * project yield one category row per period, and each document row carries its description,
 * billing amount and balance amount.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The owner requests of a project, grouped by billing period. */
class OwnerBillingsResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsOwnerRequestsByPeriod() throws Exception {
		String project = key("OB");
		Database db = database("PaymentDB");
		document(db, "OwnerBilling", "ProjectNo", project, "OwnerBillingPeriod", "2024-07", "OwnerBillingDesc", "Phase 1 request",
			"OwnerBillingAmt", 40000.0, "OwnerBalanceAmt", 16000.0);
		document(db, "OwnerBilling", "ProjectNo", project, "OwnerBillingPeriod", "2024-06");
		List<JsonObject> all = list("/payments/ownerBillingList?projectNo=" + project).getValuesAs(JsonObject.class);
		// Periods are sorted in ascending order, so the period stored second appears first.
		assertEquals(List.of("2024-06", "2024-07"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("period")).toList());
		// Without category rows, index 1 is the request of the later period, the one stored with
		// the description and amounts.
		JsonObject row = rows("/payments/ownerBillingList?projectNo=" + project).get(1);
		assertEquals("Phase 1 request", row.getString("description"));
		assertEquals(40000.0, row.getJsonNumber("billingAmount").doubleValue());
		assertEquals(16000.0, row.getJsonNumber("balanceAmount").doubleValue());
	}
}
