/*
 * Sets the CRM's lost statuses to Lost and Dead, then checks that the lost list holds
 * opportunities of either status and leaves out a bidding one.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The lost opportunities: those whose status is one of the CRM's lost statuses. */
class LostOpportunitiesResourceTest extends CrmHost {
	@Test
	void listsOnlyTheLostOnes() throws Exception {
		// Must run before the calls, since which rows the list holds depends on these references.
		crmReferences();
		String lost = key("Lost Civic Center"), dead = key("Lost Warehouse"), open = key("Lost Open Clinic");
		opportunity(lost, "Lost", "BidResults", "Third of six");
		opportunity(dead, "Dead");
		opportunity(open, "Bidding");
		assertEquals("Lost", row("/crm/opportunityList/lost", "projectName", lost).getString("projectStatus"));
		assertEquals("Dead", row("/crm/opportunityList/lost", "projectName", dead).getString("projectStatus"));
		assertNull(find("/crm/opportunityList/lost", "projectName", open));
	}
}
