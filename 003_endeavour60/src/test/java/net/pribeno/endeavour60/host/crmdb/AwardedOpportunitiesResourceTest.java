/*
 * Creates one awarded and one bidding opportunity and checks that only the awarded one is listed,
 * with its amount and with the location and building types from the opportunity defaults.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The awarded opportunities, with their location and amount. */
class AwardedOpportunitiesResourceTest extends CrmHost {
	@Test
	void listsTheAwardedOpportunities() throws Exception {
		String awarded = key("Awarded Library"), bidding = key("Awarded Not Yet");
		opportunity(awarded, "Awarded", "EstAwardDate", LocalDate.of(2026, 10, 1), "ProjectedAmt", 4200000.0);
		opportunity(bidding, "Bidding");
		JsonObject row = row("/crm/awardedOpportunitiesList", "projectName", awarded);
		// Austin and TX are the city and state that CrmHost.opportunity gives every opportunity,
		// joined here with a comma.
		assertEquals("Austin, TX", row.getString("location"));
		assertEquals(4200000.0, row.getJsonNumber("amount").doubleValue());
		assertEquals("Office, Retail", row.getString("buildingType"));
		assertNull(find("/crm/awardedOpportunitiesList", "projectName", bidding));
	}
}
