/*
 * Two tests on the note endpoints. The first posts a note that refers to an opportunity, a contact
 * and a company by DocID, checks the names copied onto the stored note and reads it back, then
 * expects a 422 for an unknown contact DocID. The second saves a memo with an attachment in a new
 * person's mail file and imports it as that person, expecting one Email note that carries
 * Email.pdf beside the original attachment.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.junit.jupiter.api.Test;

/** A CRM note: created with the names of its opportunity, contact and company looked up, and emails imported as notes with a PDF of the mail. */
class NoteResourceTest extends CrmHost {
	private static final String N = S + "/crm/note";

	@Test
	void createsANoteWithTheNamesItRefersTo() throws Exception {
		String name = key("Note Clinic");
		String opp = opportunity(name, "Bidding").getItemValueString("DocID");
		String org = saved("OrgDB", "Organization", "CompanyName", "Note Medical Group", "Status", "Active").getItemValueString("DocID");
		String contact = saved("OrgDB", "Contact", "FullName", "Robin Planner", "OrgDocID", org).getItemValueString("DocID");
		// The note goes in as one JSON form field, and the opportunity, contact and owner are
		// given as DocIDs whose names the create call fills in.
		HttpResponse<String> response = form(N + "/create", "json", "{\"subject\":\"Kickoff call\",\"opportunityDocId\":\"" + opp
			+ "\",\"contactDocId\":\"" + contact + "\",\"ownerDocId\":\"" + org + "\",\"categoryList\":[\"Call\"],\"dated\":\"2026-09-01\","
			+ "\"body\":\"<p>Talked about the schedule</p>\"}");
		// The create response carries the new document's universal id, which is used to fetch the
		// stored note.
		Document doc = database("CRMDB").getDocumentByUNID(json(response).getString("unid"));
		assertEquals(List.of("Note", name, "Robin Planner", "Note Medical Group"), List.of(doc.getItemValueString("Form"),
			doc.getItemValueString("ProjectName"), doc.getItemValueString("ContactName"), doc.getItemValueString("CompanyName")));
		JsonObject read = json(get(N + "?unid=" + doc.getUniversalID()));
		assertEquals("Kickoff call", read.getString("subject"));
		assertTrue(read.getString("body").contains("Talked about the schedule"), read::toString);

		String missing = newId();
		// newId gives a DocID that no saved document carries, so the contact lookup fails and the
		// message names that DocID.
		response = form(N + "/create", "json", "{\"subject\":\"Lost contact\",\"contactDocId\":\"" + missing + "\"}");
		assertEquals(422, response.statusCode(), response.body());
		assertTrue(response.body().contains("Unable to find document for DocID " + missing), response.body());
	}

	@Test
	void importsMailsAsNotesWithTheMailAsPdf() throws Exception {
		String opportunity = opportunity(key("Note Mail Depot"), "Bidding").getUniversalID();
		String mailFile = "mail/" + key("crm") + ".nsf";
		// The directory entry gets MailFile and MailServer so that the import can open this
		// person's mailbox on this server.
		String user = person(List.of(), "MailFile", mailFile, "MailServer", server().getServerName());
		Database mail = server().getDatabase("", mailFile);
		Document memo = document(mail, "Memo", "From", "owner@example.com", "SendTo", List.of(user), "Subject", "Revised budget",
			"PostedDate", new Date());
		RichTextItem body = memo.createRichTextItem("Body");
		body.appendText("Please find the revised budget attached.");
		Path file = Files.writeString(Files.createTempFile("budget", ".txt"), "Line 1: 250,000");
		body.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), "budget.txt");
		memo.save();
		// The import is sent as the new person, so it reads their mail; the opportunity is named
		// by universal id, while the note stores its DocID.
		HttpResponse<String> response = as(user, "POST", N + "/importEmail", "application/x-www-form-urlencoded",
			"opportunity=" + opportunity + "&emailList=" + memo.getUniversalID());
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(1, json(response).getInt("count"), response.body());
		Document note = database("CRMDB").search("Form = \"Note\" & Subject = \"Revised budget\" & ProjectDocID = \""
			+ database("CRMDB").getDocumentByUNID(opportunity).getItemValueString("DocID") + "\"").getFirstDocument();
		assertEquals(List.of("Email"), note.getItemValues("Categories", String.class));
		assertEquals("owner@example.com", note.getItemValueString("From"));
		List<String> files = note.getAttachments().stream().map(EmbeddedObject::getSource).sorted().toList();
		// The names are sorted so that the stored order of the attachments does not matter.
		assertEquals(List.of("Email.pdf", "budget.txt"), files);
	}
}
