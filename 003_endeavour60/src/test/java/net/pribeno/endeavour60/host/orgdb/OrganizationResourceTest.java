/*
 * Exercises the organization service end to end. It covers creating from JSON and reading back,
 * the vendor and client approval steps and the review, account numbers per company, linking a
 * project, the uniqueness check, and the delete that only marks the organization inactive.
 * Fixtures are saved straight into OrgDB with the DocID that saved adds, then changed through form
 * posts. The checks read the document again through stored after the calls, so they see what the
 * service wrote.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An organization: created and read back as JSON, its approval steps, account numbers, projects, uniqueness, and soft delete. */
class OrganizationResourceTest extends AreaTest {
	private static final String O = S + "/org/organization";

	/**
	 * Finds the organization in OrgDB through the (DocIDs) view by the DocID, with an exact key
	 * match.
	 */
	private static Document stored(final String docId) throws Exception {
		return database("OrgDB").getView("(DocIDs)").getDocumentByKey(docId, true);
	}

	@Test
	void createsAndReadsAnOrganization() throws Exception {
		// organizationName, city, state, phone and a two-value relationship array go in as one
		// JSON field of the form.
		JsonObject created = json(form(O + "/create", "json", "{\"organizationName\":\"Org Granite Partners\",\"city\":\"Helena\",\"state\":\"MT\","
			+ "\"relationship\":[\"Vendor\",\"Supplier\"],\"phone\":\"406-555-0199\",\"status\":\"Active\"}"));
		assertTrue(created.getBoolean("success"), created::toString);
		// The answer gives the UNID at the top level and the DocID inside payload, and both are
		// used below.
		String unid = created.getString("unid"), docId = created.getJsonObject("payload").getString("docId");
		Document doc = database("OrgDB").getDocumentByUNID(unid);
		// organizationName is stored as CompanyName and phone as OfficePhoneNumber.
		assertEquals(List.of("Org Granite Partners", "406-555-0199"), List.of(doc.getItemValueString("CompanyName"), doc.getItemValueString("OfficePhoneNumber")));
		// Read back by UNID, relationship is an array in the order it was posted.
		assertEquals(List.of("Vendor", "Supplier"), json(get(O + "?unid=" + unid)).getJsonArray("relationship").getValuesAs(jakarta.json.JsonString::getString));
		// The field route returns only the named field, under its JSON name, which the next line
		// confirms by the absence of organizationName.
		assertEquals("Helena", json(get(O + "/" + docId + "/field/city")).getString("city"));
		assertFalse(json(get(O + "/" + docId + "/field/city")).containsKey("organizationName"));
		// The info route takes the DocID as orgId and answers with companyName.
		assertEquals("Org Granite Partners", json(get(O + "/info?orgId=" + docId)).getString("companyName"));
	}

	@Test
	void approvalStepsSetTheirFlags() throws Exception {
		// Relationship is saved as a two-value list so that both the vendor and the client steps
		// apply.
		String docId = saved("OrgDB", "Organization", "CompanyName", "Org Approval Co", "Relationship", List.of("Vendor", "Client"), "Status", "Active");
		assertTrue(json(form(O + "/submitVendor", "docId", docId)).getBoolean("success"));
		// Submitting for vendor approval sets VendorApproved to Pending and VendorNeed to -1.
		assertEquals("Pending/-1", stored(docId).getItemValueString("VendorApproved") + "/" + stored(docId).getItemValueInteger("VendorNeed"));
		form(O + "/approveVendor", "docId", docId);
		form(O + "/submitClient", "docId", docId);
		form(O + "/rejectClient", "docId", docId);
		// Approval leaves Yes and rejection leaves No, and both steps end with the need counter at
		// 0.
		assertEquals("Yes/0 No/0", stored(docId).getItemValueString("VendorApproved") + "/" + stored(docId).getItemValueInteger("VendorNeed") + " "
			+ stored(docId).getItemValueString("ClientApproved") + "/" + stored(docId).getItemValueInteger("ClientNeed"));
		form(O + "/submitForReview", "docId", docId);
		// Submitting for review sets ReviewStatus to In Review.
		assertEquals("In Review", stored(docId).getItemValueString("ReviewStatus"));
		form(O + "/completeReview", "docId", docId);
		// Completing the review sets Reviewed and records as ReviewedBy the name of the user that
		// form posts as.
		assertEquals("Reviewed Test User", stored(docId).getItemValueString("ReviewStatus") + " " + stored(docId).getItemValueString("ReviewedBy"));
		// ReviewDate is turned into a local date in the system zone and must equal today.
		assertEquals(java.time.LocalDate.now(), stored(docId).getItemValue("ReviewDate", java.util.Date.class).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate());
	}

	@Test
	void accountNumbersArePerCompany() throws Exception {
		// Companies 01 and 02 are listed as still needing a vendor number.
		String docId = saved("OrgDB", "Organization", "CompanyName", "Org Numbers Co", "VendorCompanyNumbersNeeded", List.of("01", "02"));
		form(O + "/addAccountNumber", "docId", docId, "accountType", "Vendor", "companyNo", "02", "accountNo", "V200");
		form(O + "/addAccountNumber", "docId", docId, "accountType", "Vendor", "companyNo", "01", "accountNo", "V100");
		// A second number for company 01 replaces the first instead of adding a third entry.
		form(O + "/addAccountNumber", "docId", docId, "accountType", "Vendor", "companyNo", "01", "accountNo", "V101");
		form(O + "/addAccountNumber", "docId", docId, "accountType", "Client", "companyNo", "01", "accountNo", "C1");
		// Vendor numbers are stored as company-account and come out ordered by company, even
		// though 02 was added first.
		assertEquals(List.of("01-V101", "02-V200"), stored(docId).getItemValues("VendorNumber", String.class));
		// With both needed companies given a number, the needed list is empty.
		assertEquals(List.of(), stored(docId).getItemValues("VendorCompanyNumbersNeeded", String.class));
		// Client numbers go to CustomerNumber, apart from the vendor numbers.
		assertEquals(List.of("01-C1"), stored(docId).getItemValues("CustomerNumber", String.class));
		// Removing takes only the type and the company, so the 02 entry goes and the 01 entry
		// stays.
		form(O + "/removeAccountNumber", "docId", docId, "accountType", "Vendor", "companyNo", "02");
		assertEquals(List.of("01-V101"), stored(docId).getItemValues("VendorNumber", String.class));
	}

	@Test
	void addsAProjectByNumber() throws Exception {
		// The project must exist in ProjectDB, because addProject looks it up by number.
		saved("ProjectDB", "Project", "ProjectNo", "ORG-P1", "ProjectName", "Org Depot", "ProjectStatus", "In Progress");
		String docId = saved("OrgDB", "Organization", "CompanyName", "Org Project Co", "Status", "Active");
		assertTrue(json(form(O + "/addProject", "docId", docId, "projectNo", "ORG-P1")).getBoolean("success"));
		// Projects holds the number with a # prefix, and ProjectList holds one entry that includes
		// the project name.
		assertEquals(List.of("#ORG-P1"), stored(docId).getItemValues("Projects", String.class));
		List<String> projects = stored(docId).getItemValues("ProjectList", String.class);
		assertTrue(projects.size() == 1 && projects.get(0).contains("Org Depot"), projects::toString);
	}

	@Test
	void uniqueWhenNoOtherHasThePhoneOrFederalId() throws Exception {
		String first = saved("OrgDB", "Organization", "CompanyName", "Org Twin One", "OfficePhoneNumber", "307-555-0142", "FederalID", "12-3456789");
		// The two organizations differ in phone but share a FederalID, which alone is enough to
		// fail the check.
		String second = saved("OrgDB", "Organization", "CompanyName", "Org Twin Two", "OfficePhoneNumber", "307-555-0143", "FederalID", "12-3456789");
		// This organization has no FederalID and a phone no other organization has, so it passes.
		String alone = saved("OrgDB", "Organization", "CompanyName", "Org Single", "OfficePhoneNumber", "307-555-0144");
		JsonObject twin = json(get(O + "/unique?docId=" + first));
		assertFalse(twin.getBoolean("success"));
		// The error message names the other organization.
		assertTrue(twin.getString("errorMessage").contains("Org Twin Two"), twin::toString);
		assertTrue(json(get(O + "/unique?docId=" + alone)).getBoolean("success"));
		// Checking the first organization leaves the second one's Unique item empty, so the check
		// does not write to the other document.
		assertEquals("", stored(second).getItemValueString("Unique"));
	}

	@Test
	void deleteMarksInactiveWithTheReason() throws Exception {
		String docId = saved("OrgDB", "Organization", "CompanyName", "Org Closing Co", "Status", "Active");
		String unid = stored(docId).getUniversalID();
		// The reason is the last path segment, URL-encoded, and the delete answers success.
		assertTrue(json(call("DELETE", O + "/" + unid + "/Out%20of%20business", null)).getBoolean("success"));
		// The document is kept, with Status Inactive and the decoded reason in InactiveReason.
		assertEquals("Inactive Out of business", stored(docId).getItemValueString("Status") + " " + stored(docId).getItemValueString("InactiveReason"));
		// Reading by a UNID that matches no document answers 404.
		assertEquals(404, get(O + "?unid=" + newId()).statusCode());
	}
}
