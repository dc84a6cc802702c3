/*
 * Saves two Bidding opportunities whose status changed 3 and 30 days ago, then checks that only
 * the first appears in the recent updates list.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** Recent opportunity updates: the opportunities whose status changed in the last two weeks. */
class RecentOpportunityUpdatesResourceTest extends CrmHost {
	@Test
	void listsTheStatusChangesOfTheLastTwoWeeks() throws Exception {
		crmReferences();
		String recent = key("Recent Depot"), old = key("Old Depot");
		opportunity(recent, "Bidding", "StatusModified", LocalDate.now().minusDays(3));
		// Thirty days back lies outside the two-week window, so find is expected to return null
		// for this one.
		opportunity(old, "Bidding", "StatusModified", LocalDate.now().minusDays(30));
		assertEquals("Bidding", row("/crm/recentOpportunityUpdateList", "projectName", recent).getString("projectStatus"));
		assertNull(find("/crm/recentOpportunityUpdateList", "projectName", old));
	}
}
