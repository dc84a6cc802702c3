/*
 * Checks the CRM potential list: three opportunities are saved through the CrmHost helpers, then
 * /crm/potentialList is searched by project name to see how each budget is split at one half and
 * which opportunity is left out.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The potential work: current opportunities with their budget split at a 50% chance. */
class PotentialResourceTest extends CrmHost {
	@Test
	void splitsTheBudgetByChance() throws Exception {
		String likely = key("Potential Likely"), unlikely = key("Potential Unlikely"), historic = key("Potential Old");
		// A 0.75 chance is above one half, so the whole budget, which is not set here, should land
		// in above50 and none in below50.
		opportunity(likely, "Bidding", "PercentChance", 0.75);
		opportunity(unlikely, "Conceptual", "PercentChance", 0.2, "ProjectedAmt", 800000.0);
		opportunity(historic, "Lost", "Historical", "Y");
		JsonObject row = row("/crm/potentialList", "projectName", likely);
		assertEquals(2500000.0, row.getJsonNumber("budget").doubleValue());
		assertEquals(2500000.0, row.getJsonNumber("above50").doubleValue());
		assertEquals(0.0, row.getJsonNumber("below50").doubleValue());
		row = row("/crm/potentialList", "projectName", unlikely);
		assertEquals(800000.0, row.getJsonNumber("below50").doubleValue());
		assertEquals(0.0, row.getJsonNumber("above50").doubleValue());
		assertNull(find("/crm/potentialList", "projectName", historic));
	}
}
