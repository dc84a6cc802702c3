/*
 * Two tests on the opportunity list. The first sets the lost statuses and saves a bidding and a
 * lost opportunity. It checks the open one's row under -All- and under the test user's own
 * category, and that the lost one is absent. The second checks that the select2 lookup finds an
 * opportunity both by a lower-cased name and by its DocID.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The opportunity list (all of a team member's or -All-, without the lost ones) and its select widget lookup. */
class OpportunitiesResourceTest extends CrmHost {
	@Test
	void listsTheOpenOpportunitiesWithTheirFormsItems() throws Exception {
		crmReferences();
		String name = key("Opp Riverside Lofts");
		String docId = opportunity(name, "Bidding", "ConstructionType", List.of("Steel", "Concrete")).getItemValueString("DocID");
		String lost = key("Opp Lost Depot");
		opportunity(lost, "Lost", "BidResults", "Second of five");
		JsonObject row = row("/crm/opportunityList?category=-All-", "projectName", name);
		assertEquals(docId, row.getString("docId"));
		assertEquals(0.5, row.getJsonNumber("chance").doubleValue());
		assertEquals("Steel, Concrete", row.getString("constructionType"));
		assertEquals(List.of(USER), row.getJsonArray("projectTeam").getValuesAs(jakarta.json.JsonString::getString));
		assertNull(find("/crm/opportunityList?category=-All-", "projectName", lost));
		// The user's name holds spaces and a slash, so both are percent-encoded for the category
		// parameter.
		assertEquals(name, row("/crm/opportunityList?category=" + USER.replace(" ", "%20").replace("/", "%2F"), "projectName", name).getString("projectName"));
	}

	@Test
	void selectWidgetMatchesTheNameAndLooksUpADocId() throws Exception {
		crmReferences();
		String name = key("Opp Select Plaza");
		String docId = opportunity(name, "Conceptual").getItemValueString("DocID");
		// Searching with the lower-cased name still finds exactly one item, so the match ignores
		// case.
		List<JsonObject> items = structure(get(S + "/crm/opportunityList/select2?search=" + name.toLowerCase().replace(" ", "%20")))
			.asJsonArray().getValuesAs(JsonObject.class);
		assertEquals(1, items.size(), items::toString);
		assertEquals(docId, items.get(0).getString("id"));
		JsonObject one = structure(get(S + "/crm/opportunityList/select2?search=" + docId)).asJsonArray().getJsonObject(0);
		assertEquals(name, one.getString("text"));
	}
}
