/*
 * Checks a project's combined list, which mixes expediting items with their required items and
 * tags each row with its form. The beams item is given an estimated and a required delivery date
 * and one open item. Its required item carries a reference number and a lead-time impact, and a
 * second item has an empty vendor name.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The combined list of a project: each expediting item with its required items, and the flags worked out from them. */
class AllExpItemsResourceTest extends ExpedHost {
	@Test
	void listsItemsWithTheirRequiredItems() throws Exception {
		String project = key("AEI");
		Document beams = expItem(project, "Steel beams", "EstDeliveryDate", day(20), "ReqDeliveryDate", day(10), "OpenItemCount", 1);
		reqItem(beams, "1", "Shop drawings", "ImpactLeadTime", "Yes", "ReqItemRefNo", "SD-1");
		// An empty vendor name is what the test expects to mark this item as a buy-out.
		expItem(project, "Unbought joists", "ExpVendorName", "");
		List<JsonObject> rows = rows("/expediting/expItemCombinedList?projectNo=" + project);
		// The three rows are the two expediting items and the one required item.
		assertEquals(3, rows.size(), rows.toString());
		JsonObject item = rows.stream().filter(r -> "Steel beams".equals(r.getString("description"))).findFirst().orElseThrow();
		assertEquals("ExpItem", item.getString("form"));
		assertTrue(item.getBoolean("warningItem"), "delivery estimated after it is required");
		assertTrue(item.getBoolean("current"));
		JsonObject req = rows.stream().filter(r -> "ReqItem".equals(r.getString("form"))).findFirst().orElseThrow();
		assertEquals("SD-1", req.getString("refNo"));
		assertTrue(req.getBoolean("impactLeadTime"));
		// The required item points back to its expediting item through that item's DocID.
		assertEquals(beams.getItemValueString("DocID"), req.getString("expItemDocID"));
		assertTrue(rows.stream().anyMatch(r -> "Unbought joists".equals(r.getString("description")) && r.getBoolean("buyOut")));
	}
}
