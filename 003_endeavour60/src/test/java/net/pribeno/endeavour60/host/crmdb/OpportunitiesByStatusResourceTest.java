/*
 * Checks the by-status list. A lost opportunity saved with Historical Y and UnionProject Yes
 * appears under Lost with both as true and with its bid results. A bidding one is absent from
 * Lost, and under Bidding its historical flag is false.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Opportunities filed under their status, with the historical flag the form writes as Y/N. */
class OpportunitiesByStatusResourceTest extends CrmHost {
	@Test
	void listsTheOpportunitiesOfAStatus() throws Exception {
		String lost = key("ByStatus Arena"), bidding = key("ByStatus School");
		opportunity(lost, "Lost", "Historical", "Y", "BidResults", "Second of four", "UnionProject", "Yes");
		opportunity(bidding, "Bidding");
		JsonObject row = row("/crm/opportunityByStatusList?category=Lost", "projectName", lost);
		assertTrue(row.getBoolean("historical"));
		assertTrue(row.getBoolean("unionProject"));
		assertEquals("Second of four", row.getString("bidResults"));
		assertNull(find("/crm/opportunityByStatusList?category=Lost", "projectName", bidding));
		// Historical is never set on the bidding opportunity, so false here comes from the item
		// being absent.
		assertFalse(row("/crm/opportunityByStatusList?category=Bidding", "projectName", bidding).getBoolean("historical"));
	}
}
