/*
 * Checks that the project summary list includes a ProjectSummary document. The row is found by its
 * project number, because the list covers all projects and may hold other rows.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The expediting summaries of all projects. */
class ProjectSummariesResourceTest extends ExpedHost {
	@Test
	void listsTheProjectSummaries() throws Exception {
		String project = key("PS");
		document(exped(), "ProjectSummary", "ProjectNo", project, "ProjectName", "Harbor Tower");
		JsonObject row = rows("/expediting/projectSummaryList").stream().filter(r -> project.equals(r.getString("projectNo"))).findFirst().orElseThrow();
		assertEquals("Harbor Tower", row.getString("projectName"));
	}
}
