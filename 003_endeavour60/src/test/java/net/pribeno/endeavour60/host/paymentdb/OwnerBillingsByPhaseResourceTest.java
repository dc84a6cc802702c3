/*
 * Checks the owner billing list grouped by phase. The list returns one category row per phase
 * among the document rows, and the document rows carry the billing and paid amounts.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The owner requests of a project, grouped by the owner phase they bill. */
class OwnerBillingsByPhaseResourceTest extends PaymentHost {
	@Test
	void groupsTheProjectsOwnerRequestsByPhase() throws Exception {
		String project = key("OBPH");
		Database db = database("PaymentDB");
		document(db, "OwnerBilling", "ProjectNo", project, "OwnerPhaseName", "Sitework", "OwnerBillingAmt", 9000.0, "OwnerPaidAmt", 4500.0);
		document(db, "OwnerBilling", "ProjectNo", project, "OwnerPhaseName", "Building");
		List<JsonObject> all = list("/payments/ownerBillingList/byPhase?projectNo=" + project).getValuesAs(JsonObject.class);
		// Category rows come sorted by phase name, so Building precedes Sitework although Sitework
		// was stored first.
		assertEquals(List.of("Building", "Sitework"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("phase")).toList());
		// rows drops the category rows, so index 1 is the Sitework request, which follows the
		// Building one in phase order.
		JsonObject grading = rows("/payments/ownerBillingList/byPhase?projectNo=" + project).get(1);
		assertEquals(9000.0, grading.getJsonNumber("billingAmount").doubleValue());
		assertEquals(4500.0, grading.getJsonNumber("paidAmount").doubleValue());
	}
}
