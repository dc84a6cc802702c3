/*
 * Checks the owner billing period list. One OwnerBillingPeriod document of a new project must come
 * back as one row, with period, billingAmount and netAmount read from the OwnerBillingPeriod,
 * OwnerBillingAmt and PayappNetAmt items.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The owner billing periods of a project with their billed and subcontract amounts. */
class OwnerBillingPeriodsResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsBillingPeriods() throws Exception {
		String project = key("OBP");
		Database db = database("PaymentDB");
		document(db, "OwnerBillingPeriod", "ProjectNo", project, "OwnerBillingPeriod", "2024-06", "OwnerBillingAmt", 50000.0, "PayappNetAmt", 27000.0);
		List<JsonObject> rows = rows("/payments/ownerBillingPeriodList?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("2024-06", row.getString("period"));
		assertEquals(50000.0, row.getJsonNumber("billingAmount").doubleValue());
		// netAmount comes from the pay app net item, not from the owner billing amount.
		assertEquals(27000.0, row.getJsonNumber("netAmount").doubleValue());
	}
}
