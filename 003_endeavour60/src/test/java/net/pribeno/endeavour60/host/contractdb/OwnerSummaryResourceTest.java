/*
 * Creates an owner summary for a project and checks that it takes the project's document ID and
 * keeps the legal name. It also checks that the summary gets the Standard insurance type and an
 * insurance warning on save, and that it reads back through the summary endpoint.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's owner summary: made with the project's fields; its insurance warning set on each save (no policy: expired). */
class OwnerSummaryResourceTest extends ContractDBTest {
	@Test
	void summaryIsSavedWithItsInsuranceWarning() throws Exception {
		String projectDocId = project("OS-730");
		JsonObject made = ok(post("ownerSummary/create", "json",
			"{\"projectNo\":\"OS-730\",\"ownerName\":\"Harbor Holdings\",\"legalName\":\"Harbor Holdings LLC\",\"projectDescription\":\"Clinic\"}")).getJsonObject("payload");
		assertEquals(projectDocId, made.getString("projectDocId"));
		Document saved = read(made.getString("docId"));
		assertEquals("Harbor Holdings LLC", saved.getItemValueString("LegalName"));
		// No policy is given, so after the save WarningList must be Yes and WarnBRExpiring must be
		// Expired.
		assertEquals("Standard", saved.getItemValueString("InsuranceType"));
		assertEquals("Yes", saved.getItemValueString("WarningList"));
		assertEquals("Expired", saved.getItemValueString("WarnBRExpiring"));
		assertEquals("Harbor Holdings", ok(fetch("ownerSummary?unid=" + made.getString("unid"))).getString("ownerName"));
	}
}
