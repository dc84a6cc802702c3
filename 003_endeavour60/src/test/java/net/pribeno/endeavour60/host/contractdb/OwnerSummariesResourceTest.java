/*
 * Checks that the owner summary list includes a stored summary with its document ID, project name
 * and owner name.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The owner summaries of all projects, by project number (the view is read whole: no category constructor). */
class OwnerSummariesResourceTest extends ContractDBTest {
	@Test
	void summariesAreListed() throws Exception {
		String summary = doc("OwnerSummary", "ProjectNo", "OS-731", "ProjectName", "Harbor Clinic", "OwnerName", "Harbor Holdings").getUniversalID();
		JsonArray rows = (JsonArray)structure(fetch("ownerSummaryList"));
		// Other projects' summaries may be present, so the row is found by project number rather
		// than by position.
		JsonObject row = rows.stream().map(JsonObject.class::cast).filter(r -> "OS-731".equals(r.getString("projectNo"))).findFirst().orElseThrow();
		assertEquals(summary, row.getString("docId"));
		assertEquals("Harbor Clinic", row.getString("projectName"));
		assertEquals("Harbor Holdings", row.getString("ownerName"));
	}
}
