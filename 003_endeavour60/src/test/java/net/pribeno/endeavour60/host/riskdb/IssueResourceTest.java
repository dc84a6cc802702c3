/*
 * Runs one risk issue through create, read, update and delete over HTTP. The create posts JSON and
 * returns the unid. The read returns the issue as JSON, which is posted back with a new status to
 * close it. The DELETE then removes the issue, so it no longer appears in the project's issue
 * list.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A risk issue: created, read, closed and deleted. */
class IssueResourceTest extends CrmHost {
	@Test
	void createsClosesAndDeletesAnIssue() throws Exception {
		String projectNo = key("ISR");
		project(projectNo);
		HttpResponse<String> response = postJson("/risk/issue/create", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"Agency\",\"status\":\"Open\","
			+ "\"from\":\"City Inspector\",\"subject\":\"Permit hold\",\"description\":\"Stop work until the permit is posted\"}");
		String unid = json(response).getString("unid");
		Document doc = database("RiskDB").getDocumentByUNID(unid);
		// The create sets Form to Issue; Type, Status, Subject and ProjectNo copy the posted
		// fields.
		assertEquals(List.of("Issue", "Agency", "Open", "Permit hold", projectNo), List.of(doc.getItemValueString("Form"), doc.getItemValueString("Type"),
			doc.getItemValueString("Status"), doc.getItemValueString("Subject"), doc.getItemValueString("ProjectNo")));
		JsonObject issue = json(get(S + "/risk/issue?unid=" + unid));
		assertEquals("City Inspector", issue.getString("from"));
		// The whole read result is posted back, so every field round-trips and only the status
		// text changes from Open to Closed.
		response = postJson("/risk/issue", issue.toString().replace("\"Open\"", "\"Closed\""));
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("Closed", database("RiskDB").getDocumentByUNID(unid).getItemValueString("Status"));
		// The delete is sent as USER with an empty form body; the unid travels in the path.
		assertEquals(200, as(USER, "DELETE", S + "/risk/issue/" + unid, "application/x-www-form-urlencoded", "").statusCode());
		// No row with this subject may remain in the project's list once the issue is deleted.
		assertNull(find("/risk/issueList?category=" + projectNo, "subject", "Permit hold"));
	}
}
