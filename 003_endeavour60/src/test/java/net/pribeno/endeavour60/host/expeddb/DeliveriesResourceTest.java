/*
 * Tests two delivery lists of the expediting database for one project. Items are created with
 * required and estimated delivery dates, given as days from today. The ready-to-deliver list is
 * checked for which items it includes, their order and their status text. The recent list is
 * checked for which items it includes and their ready flag.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The project's material deliveries due this week or overdue: those ready to deliver (not yet at the job), and the recent ones. */
class DeliveriesResourceTest extends ExpedHost {
	@Test
	void listsTheDeliveriesDueNow() throws Exception {
		String project = key("DL");
		expItem(project, "Beams", "ReqDeliveryDate", day(2), "EstDeliveryDate", day(2));
		expItem(project, "Bolts", "ReqDeliveryDate", day(-5), "EstDeliveryDate", day(-3));
		expItem(project, "Deck", "ReqDeliveryDate", day(1), "EstDeliveryDate", day(1), "StatusShort", "DE", "ActDeliveryDate", day(0));
		expItem(project, "Rail", "ReqDeliveryDate", day(30), "EstDeliveryDate", day(30));
		// Only Beams (due in 2 days) and Bolts (required 5 days ago) are expected to be ready.
		// Deck has an actual delivery date, Rail is 30 days out, and Reviewed stairs needs review.
		expItem(project, "Reviewed stairs", "ReqDeliveryDate", day(1), "EstDeliveryDate", day(1), "NeedReview", "Y");
		List<JsonObject> ready = rows("/expediting/deliveryList/readyToDeliver?projectNo=" + project);
		// An estimate 2 days ahead sorts before one 3 days ago, so the list runs from the latest
		// estimate down.
		assertEquals(List.of("Beams", "Bolts"), ready.stream().map(r -> r.getString("description")).toList(), "latest estimate first");
		assertEquals("Due this week", ready.get(0).getString("deliveryStatus"));
		assertEquals("Overdue", ready.get(1).getString("deliveryStatus"));
		assertTrue(ready.get(0).getBoolean("readyForDelivery"));
		List<JsonObject> recent = rows("/expediting/deliveryList/recent?projectNo=" + project);
		// The recent list also holds the delivered Deck, placed between the other two by its
		// estimate. It leaves out Rail and the item under review.
		assertEquals(List.of("Beams", "Deck", "Bolts"), recent.stream().map(r -> r.getString("description")).toList());
		// Deck is listed but not ready, because it has already been delivered.
		assertFalse(recent.get(1).getBoolean("readyForDelivery"));
	}

	@Test
	void anItemRequiredYesterdayIsOverdue() throws Exception {
		String project = key("DL");
		// The required date decides Overdue even when the estimate is still ahead: required 1 day
		// ago, estimated 1 day from now.
		expItem(project, "Anchors", "ReqDeliveryDate", day(-1), "EstDeliveryDate", day(1));
		List<JsonObject> ready = rows("/expediting/deliveryList/readyToDeliver?projectNo=" + project);
		assertEquals(List.of("Anchors"), ready.stream().map(r -> r.getString("description")).toList());
		assertEquals("Overdue", ready.get(0).getString("deliveryStatus"));
	}
}
