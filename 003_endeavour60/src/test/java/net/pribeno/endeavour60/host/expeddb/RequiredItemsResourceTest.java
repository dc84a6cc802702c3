/*
 * Checks the required-item list of a project. A submittal row maps StatusShort, the "Yes"/"Y"
 * flags to booleans, and the approval date to approved.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The required items (submittals) of a project, with their dates and flags. */
class RequiredItemsResourceTest extends ExpedHost {
	@Test
	void listsTheProjectsRequiredItems() throws Exception {
		String project = key("RI");
		// reqItem copies the project and section from the expediting item. The overrides set
		// status AP, both flags, and submit and approval dates ten and two days back.
		reqItem(expItem(project, "Steel beams"), "4", "Shop drawings", "StatusShort", "AP", "ImpactLeadTime", "Yes",
			"ReqItemSubmitDate", day(-10), "ReqItemApprovalDate", day(-2), "AttachmentsPresent", "Y");
		List<JsonObject> rows = rows("/expediting/reqItemList?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("AP", row.getString("statusShort"));
		assertTrue(row.getBoolean("impactLeadTime"));
		assertTrue(row.getBoolean("attachments"));
		// The approved value is compared by its leading day text, two days before today.
		assertTrue(row.getString("approved").startsWith(java.time.LocalDate.now().minusDays(2).toString()), row.toString());
		// No receive date is stored, so received must be absent or null.
		assertFalse(row.containsKey("received") && !row.isNull("received"), row.toString());
	}
}
