/*
 * Checks the historic list under its -All- category. An opportunity saved with Historical Y
 * appears with its status and with its construction types as a JSON array in stored order, and one
 * saved with Historical N does not appear.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The historic opportunities: those the form marked Historical (Y). */
class HistoricOpportunitiesResourceTest extends CrmHost {
	@Test
	void listsTheHistoricalOpportunities() throws Exception {
		String historic = key("Historic Mill"), current = key("Current Mill");
		opportunity(historic, "Lost", "Historical", "Y", "ConstructionType", List.of("Wood", "Masonry"));
		opportunity(current, "Bidding", "Historical", "N");
		JsonObject row = row("/crm/historicOpportunityList?category=-All-", "projectName", historic);
		assertEquals("Lost", row.getString("projectStatus"));
		// Here the construction types stay a list, whereas the opportunity list joins them into
		// one string.
		assertEquals(List.of("Wood", "Masonry"), row.getJsonArray("constructionType").getValuesAs(jakarta.json.JsonString::getString));
		assertNull(find("/crm/historicOpportunityList?category=-All-", "projectName", current));
	}
}
