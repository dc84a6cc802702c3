/*
 * Walks one injury report through the risk database, in order, on the document named by the unid
 * that the create returns. The create takes JSON, fills items from the project and mails the
 * new-incident notice. The submit call then marks the wizard done and stamps the submit time. The
 * read returns the report together with its attachment comments.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An injury report: created with the project's address and the new-incident notice, then submitted. */
class IncidentResourceTest extends CrmHost {
	@Test
	void reportsAndSubmitsAnInjury() throws Exception {
		String projectNo = key("INR");
		// The Incident-Email-New keyword lists the notice's recipients, which the mail's SendTo is
		// checked against below.
		references("RiskDB", "Incident-Email-New", List.of("CN=Safety Officer/O=local"), "Incident-Email-Test", "Yes");
		// The project set up here supplies the address "100 Main St", which the request never
		// sends but the report stores as ProjectAddress.
		project(projectNo);
		HttpResponse<String> response = postJson("/risk/incident/create", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"Injury Report\",\"injury\":true,\"property\":false,"
			+ "\"injuredName\":\"Sam Ortiz\",\"dateAccident\":\"2026-09-14\",\"timeAccident\":\"1970-01-01T10:30:00Z\",\"dateReported\":\"2026-09-15\","
			+ "\"accidentDescription\":\"Cut hand on sheet metal\",\"injuredParty\":\"SUBCONTRACTOR_EMPLOYEE\",\"treatment\":\"F\"}");
		String unid = json(response).getString("unid");
		Document doc = database("RiskDB").getDocumentByUNID(unid);
		// DocTitle joins the injured name and the accident date as MM/dd/yyyy. The posted
		// SUBCONTRACTOR_EMPLOYEE is stored as "Subcontractor Employee", and a new report starts
		// Open.
		assertEquals(List.of("Injury Report", "Sam Ortiz 09/14/2026", "100 Main St", "Subcontractor Employee", "Open"), List.of(doc.getItemValueString("Form"),
			doc.getItemValueString("DocTitle"), doc.getItemValueString("ProjectAddress"), doc.getItemValueString("InjuredParty"), doc.getItemValueString("Status")));
		// The notice is found as a Memo in the risk database whose Body names the injured person.
		Document mail = database("RiskDB").search("Form = \"Memo\" & @Contains(Body; \"Sam Ortiz\")").getFirstDocument();
		assertNotNull(mail, "the new-incident notice");
		assertEquals(List.of("CN=Safety Officer/O=local"), mail.getItemValues("SendTo", String.class));

		assertEquals(200, get(S + "/risk/incident/submit?unid=" + unid).statusCode());
		doc = database("RiskDB").getDocumentByUNID(unid);
		assertEquals("Y", doc.getItemValueString("Wizard_Done"));
		assertNotNull(doc.getItemValue("LastSubmitted", java.util.Date.class));
		// An attachment comment is added after submit, tied to the report through ParentDocID =
		// the report's DocID, so the read below must list it in docList.
		document(database("RiskDB"), "EmbededComments", "ParentDocID", doc.getItemValueString("DocID"), "Type", "Attachment", "CommentAuthor", "Lee Park",
			"DocID", newId());
		JsonObject incident = json(get(S + "/risk/incident?unid=" + unid));
		assertEquals(List.of("Lee Park"), incident.getJsonArray("docList").getValuesAs(JsonObject.class).stream().map(d -> d.getString("commentAuthor")).toList());
		// submitted reads true once the submit call has set Wizard_Done.
		assertEquals(true, incident.getBoolean("submitted"));
		assertEquals(true, incident.getBoolean("injury"));
	}
}
