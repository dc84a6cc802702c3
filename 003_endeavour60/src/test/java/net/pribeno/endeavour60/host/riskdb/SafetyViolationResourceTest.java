/*
 * Records a safety violation and mails its notice. An organization and its contact are saved first
 * in the organization database. The create names the violator by DocID and as an entry, then
 * stores the company's name and city, splits the description into Areas and takes the contact's
 * mail address. The read joins the description again and builds a location line. Sending as an
 * inspector on the project puts a Memo in mail.box to the contact, copied to the inspector, with
 * the action type in its Body.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A safety violation: created with the violator's company looked up, opened, and its notice mailed to the violator's contact (the sender copied). */
class SafetyViolationResourceTest extends CrmHost {
	@Test
	void recordsAViolationAndMailsTheViolator() throws Exception {
		String projectNo = key("SVR");
		project(projectNo);
		Document org = saved("OrgDB", "Organization", "CompanyName", "Acme Framing", "Status", "Active", "OfficeStreetAddress", "5 Mill Rd", "OfficeCity", "Austin",
			"OfficeState", "TX", "OfficeZip", "78702", "Phone", "512-555-0100");
		String orgDocId = org.getItemValueString("DocID");
		// The contact is linked to the organization through OrgDocID. Its MailAddress is the
		// address the violation stores and the notice is sent to.
		String contact = saved("OrgDB", "Contact", "FirstName", "Dana", "LastName", "Cole", "FullName", "Dana Cole", "CompanyName", "Acme Framing",
			"OrgDocID", orgDocId, "MailAddress", "dana.cole@acme.example").getItemValueString("DocID");
		HttpResponse<String> response = postJson("/projects/safetyViolation/create", "{\"projectNo\":\"" + projectNo + "\",\"violationDate\":\"2026-08-03\","
			+ "\"violatorDocId\":\"" + orgDocId + "\",\"violatorEntry\":{\"type\":\"ORGANIZATION\",\"dbKey\":\"OrgDB\",\"docId\":\"" + orgDocId + "\",\"orgDocId\":\""
			+ orgDocId + "\",\"name\":\"Acme Framing\",\"companyName\":\"Acme Framing\",\"empty\":false},"
			+ "\"violatorContactDocId\":\"" + contact + "\",\"actionType\":\"1st Written Notice\",\"inspectedBy\":\"Lee Park\",\"violationDescription\":\"Fall protection, Housekeeping\",\"detail\":\"No harness on level 4\"}");
		String unid = json(response).getString("unid");
		Document doc = database("RiskDB").getDocumentByUNID(unid);
		// ViolatorCity is Austin although the request never sends a city, so it comes from the
		// organization the request names.
		assertEquals(List.of("Acme Framing", "Austin", "Open"), List.of(doc.getItemValueString("Violator"), doc.getItemValueString("ViolatorCity"),
			doc.getItemValueString("Status")));
		// The posted "Fall protection, Housekeeping" is split at the comma into two Areas values.
		assertEquals(List.of("Fall protection", "Housekeeping"), doc.getItemValues("Areas", String.class));
		JsonObject violation = json(get(S + "/projects/safetyViolation?unid=" + unid));
		assertEquals("Fall protection, Housekeeping", violation.getString("violationDescription"));
		// The location is city, a comma, then state and zip: "Austin, TX 78702".
		assertEquals("Austin, TX 78702", violation.getString("violatorLocation"));
		assertTrue(violation.getJsonArray("descriptionOptions").getValuesAs(jakarta.json.JsonString::getString).contains("Housekeeping"), violation.toString());
		assertEquals("dana.cole@acme.example", doc.getItemValueString("ViolatorContactEmail"));
		// onProject also gives this user an Email item, and the mail's CopyTo is checked against
		// it.
		String inspector = onProject(projectNo, "Email", "inspector@example.com");
		assertEquals(true, json(as(inspector, "POST", S + "/projects/safetyViolation/sendEmail", "application/x-www-form-urlencoded", "unid=" + unid))
			.getBoolean("success"));
		// The notice is looked up in the server's mail.box by its SendTo address.
		Document mail = server().getDatabase("", "mail.box").search("Form = \"Memo\" & SendTo = \"dana.cole@acme.example\"").getFirstDocument();
		assertEquals(List.of("inspector@example.com"), mail.getItemValues("CopyTo", String.class));
		assertTrue(mail.getFirstItem("Body").getText().contains("1st Written Notice"), mail.getFirstItem("Body").getText());
	}
}
