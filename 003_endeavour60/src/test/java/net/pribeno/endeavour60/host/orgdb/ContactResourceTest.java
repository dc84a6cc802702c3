/*
 * Drives the organization contact service over HTTP against the OrgDB and ProjectDB databases, and
 * checks both the JSON answers and the stored documents. Each test makes its own fixtures with
 * Ctc-prefixed names, calls the endpoints under C, and reads the results back through the contact
 * list, the info call or the document itself.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A contact: created into its organization's list, read, summarised, given a project, soft deleted; the specialties of a relationship. */
class ContactResourceTest extends AreaTest {
	/**
	 * Base path of the contact endpoints. The contact list itself is read from the sibling path
	 * /org/contactList.
	 */
	private static final String C = S + "/org/contact";

	@Test
	void createsAndReadsAContact() throws Exception {
		// The id that saved returns serves as the organization id: it is sent as the contact's
		// orgDocId and later as the category of the contact list.
		String orgId = saved("OrgDB", "Organization", "CompanyName", "Ctc Plumbing Co", "Relationship", "Subcontractor", "Status", "Active");
		JsonObject created = json(form(C + "/create", "json", "{\"firstName\":\"Mia\",\"lastName\":\"Lopez\",\"fullName\":\"Mia Lopez\",\"jobTitle\":\"Foreman\","
			+ "\"email\":\"mia@example.com\",\"orgDocId\":\"" + orgId + "\",\"organizationName\":\"Ctc Plumbing Co\",\"status\":\"Active\"}"));
		// Passing created::toString makes a failure report the whole answer.
		assertTrue(created.getBoolean("success"), created::toString);
		String docId = created.getJsonObject("payload").getString("docId");
		// Filtering the contact list by the organization's id must give exactly the new contact,
		// so the create filed it under that orgDocId.
		assertEquals(List.of("Mia Lopez"), column(get(S + "/org/contactList?category=" + orgId), "fullName"));
		JsonObject info = json(get(C + "/info?docId=" + docId));
		// Joining the three fields into one string checks name, email and title in a single
		// assertion.
		assertEquals("Mia Lopez mia@example.com Foreman", info.getString("name") + " " + info.getString("email") + " " + info.getString("title"));
	}

	@Test
	void addsAProjectAndDeletesSoftly() throws Exception {
		// Saves project CTC-P1, the number that addProject is given below.
		saved("ProjectDB", "Project", "ProjectNo", "CTC-P1", "ProjectName", "Ctc Clinic", "ProjectStatus", "In Progress");
		// The contact's OrgDocID is a fresh id that matches no saved organization.
		String docId = saved("OrgDB", "Contact", "FullName", "Ctc Leaving Person", "OrgDocID", newId(), "Status", "Active");
		// The (DocIDs) view maps the DocID back to its document, whose universal id then addresses
		// the delete and the later reads.
		Document doc = database("OrgDB").getView("(DocIDs)").getDocumentByKey(docId, true);
		assertTrue(json(form(C + "/addProject", "docId", docId, "projectNo", "CTC-P1")).getBoolean("success"));
		// Reading the document again by universal id shows the stored Projects item, which holds
		// the project number prefixed with #.
		assertEquals(List.of("#CTC-P1"), database("OrgDB").getDocumentByUNID(doc.getUniversalID()).getItemValues("Projects", String.class));
		// A DELETE on the contact's universal id with the reason Retired is a soft delete, because
		// the document can still be read afterwards.
		assertTrue(json(call("DELETE", C + "/" + doc.getUniversalID() + "/Retired", null)).getBoolean("success"));
		Document after = database("OrgDB").getDocumentByUNID(doc.getUniversalID());
		// Status becomes Inactive, and the path segment Retired is kept as InactiveReason.
		assertEquals("Inactive Retired", after.getItemValueString("Status") + " " + after.getItemValueString("InactiveReason"));
	}

	@Test
	void specialtiesOfARelationship() throws Exception {
		document(database("OrgDB"), "SubRelationship", "Relationship", "CtcTrade", "Specialization", "Electrical");
		document(database("OrgDB"), "SubRelationship", "Relationship", "CtcTrade", "Specialization", "HVAC");
		// A CtcOther specialty must not appear in the CtcTrade list.
		document(database("OrgDB"), "SubRelationship", "Relationship", "CtcOther", "Specialization", "Legal");
		List<String> specialties = structure(get(C + "/specialityList?relationship=CtcTrade")).asJsonArray().getValuesAs(jakarta.json.JsonString::getString);
		// Sorting first makes the check independent of the order the service returns.
		assertEquals(List.of("Electrical", "HVAC"), specialties.stream().sorted().toList());
	}

	@Test
	void profileAdministratorCreatesAContactOfTheirCompany() throws Exception {
		// Registers portal as the Local WebExternalDomain reference, which matches the O=portal in
		// the user's name below.
		references("Local", "WebExternalDomain", "portal");
		// admin is a fresh DocID, shared by the organization's ProfileAdminDocID and by the
		// administrator's contact.
		String user = directory("CN=Ctc Admin/O=portal"), admin = newId();
		String orgId = saved("OrgDB", "Organization", "CompanyName", "Ctc Glazing Co", "Relationship", "Subcontractor", "Status", "Active", "ProfileAdminDocID", admin);
		document(database("OrgDB"), "Contact", "DocID", admin, "OrgDocID", orgId, "FullName", "Ctc Admin", "InternetUserName", user, "Status", "Active");
		// The form carries no orgDocId, so only the posting user, the profile administrator, ties
		// Ned Stone to the Ctc Glazing Co list.
		HttpResponse<String> created = postForm(user, C + "/create", new String(formBody("json", "{\"firstName\":\"Ned\",\"lastName\":\"Stone\",\"fullName\":\"Ned Stone\",\"status\":\"Active\"}"),
			StandardCharsets.UTF_8));
		assertTrue(json(created).getBoolean("success"), created::body);
		// Both the administrator and the new contact now list under the organization.
		assertEquals(List.of("Ctc Admin", "Ned Stone"), column(get(S + "/org/contactList?category=" + orgId), "fullName").stream().sorted().toList());
	}
}
