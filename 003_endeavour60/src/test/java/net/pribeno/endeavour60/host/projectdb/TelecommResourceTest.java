/*
 * Creates a call record linked to a directory organization and reads it back, then deletes one
 * without and with the Telecommunications_Edit right. A permitted delete turns the document's Form
 * into Void, with the reason taken from the last path segment, and the voided record drops out of
 * the project's list.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A telephone or other call record with a directory company; deleting one voids it, for those with the menu right. */
class TelecommResourceTest extends ProjectHost {
	@Test
	void recordsACallWithACompany() throws Exception {
		String projectNo = key("TEL");
		project(projectNo, "Harbor Clinic");
		Document org = organization("Acme Steel");
		// The company is sent twice, as orgDocId and as a picker entry; the read-back companyEntry
		// carries the organization's DocID.
		HttpResponse<String> response = postJson("/projects/telecommunication/create", "{\"projectNo\":\"" + projectNo + "\",\"orgDocId\":\""
			+ org.getItemValueString("DocID") + "\",\"companyEntry\":" + pickerEntry(org) + ",\"teleCommName\":\"Acme Steel\",\"subject\":\"Steel delivery moved\",\"teleCommDate\":\"2026-12-02\",\"narrative\":\"Truck arrives Friday\"}");
		String unid = json(response).getString("unid");
		JsonObject call = json(get(SERVICES + "/projects/telecommunication?unid=" + unid));
		assertEquals("Steel delivery moved", call.getString("subject"));
		assertEquals("Acme Steel", call.getString("teleCommName"));
		assertEquals(org.getItemValueString("DocID"), call.getJsonObject("companyEntry").getString("docId"));
	}

	@Test
	void deletingVoidsTheRecordForThoseWithTheMenuRight() throws Exception {
		String projectNo = key("TEL");
		Document doc = document(projectDb(), "TeleComm", "ProjectNo", projectNo, "TeleCommSubject", "Crane permit", "DocID", newId());
		// A DELETE by the default caller, without the menu right, is refused with 422.
		HttpResponse<String> response = call("DELETE", SERVICES + "/projects/telecommunication/" + doc.getUniversalID(), null);
		assertEquals(422, response.statusCode());
		assertTrue(response.body().contains("is not removable"), response.body());
		// The URL-encoded last segment "Entered%20twice" becomes the stored DeletedReason.
		response = deleteAs(person(projectNo, "Telecommunications_Edit"), "/projects/telecommunication/" + doc.getUniversalID() + "/Entered%20twice");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document voided = projectDb().getDocumentByUNID(doc.getUniversalID());
		assertEquals("Void", voided.getItemValueString("Form"));
		assertEquals("Entered twice", voided.getItemValueString("DeletedReason"));
		// The voided document no longer counts in the project's telecommunication list.
		assertEquals(0, rows("/projects/telecommunicationList?projectNo=" + projectNo).size());
	}
}
