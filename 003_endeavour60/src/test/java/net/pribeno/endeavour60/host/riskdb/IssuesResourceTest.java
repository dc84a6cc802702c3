/*
 * Checks that the issue list filtered by project number returns only that project's Issue
 * documents. Each row carries subject, type, status, and the document's DocID as docId.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The risk issues of a project, with the items the Issue form writes. */
class IssuesResourceTest extends CrmHost {
	@Test
	void listsTheIssuesOfAProject() throws Exception {
		String projectNo = key("ISS");
		// The DocID read from the saved document is the value the row's docId must match.
		String docId = saved("RiskDB", "Issue", "ProjectNo", projectNo, "Subject", "Late insurance certificate", "Type", "Subcontractor", "Status", "Open")
			.getItemValueString("DocID");
		// A second issue under a fresh project number must not show, which the one-row check
		// confirms.
		saved("RiskDB", "Issue", "ProjectNo", key("ISS"), "Subject", "Elsewhere", "Type", "Owner", "Status", "Open");
		List<JsonObject> rows = rows("/risk/issueList?category=" + projectNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals(List.of("Late insurance certificate", "Subcontractor", "Open", docId), List.of(row.getString("subject"), row.getString("type"),
			row.getString("status"), row.getString("docId")));
	}
}
