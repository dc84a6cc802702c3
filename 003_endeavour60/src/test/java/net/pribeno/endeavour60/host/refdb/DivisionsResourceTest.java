/*
 * Checks the division picker and its team picker: divisions are filtered by company number and
 * search text, and the team call, for the division's DocID, either filters one role's names by
 * search text or, with role ByCategory, groups the named people by role, each group listing its
 * names as children.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.cache.CompanyCache;

import org.junit.jupiter.api.Test;

/** The divisions of a company, and the project team members a division names by role. */
class DivisionsResourceTest extends RefFixture {
	@Test
	void picksADivisionAndItsTeamByRole() throws Exception {
		// The company of the divisions, so the company cache has a company to hold them under.
		ref("Company", "CompanyNo", "D71", "CompanyName", "Delta Builders");
		// Each role item holds a list of names; the senior manager role has two so the search
		// below must choose one.
		String docId = ref("Division", "CompanyNo", "D71", "DivisionNo", "10", "DivisionName", "Heavy Civil",
			"ProjectExecutive", List.of("Eve Exec"), "ProjectSrManager", List.of("Sam Senior", "Sue Senior"), "ProjectOps", List.of("Oz Ops"),
			"ProjectPurAgent", List.of("Pia Buyer"), "ProjectDnExecutive", List.of("Dan Div")).getItemValueString("DocID");
		// Same company, different name, so the search text must leave it out.
		ref("Division", "CompanyNo", "D71", "DivisionNo", "20", "DivisionName", "Interiors");
		// Same division number and a similar name under company D72; the companyNo filter must
		// leave it out.
		ref("Division", "CompanyNo", "D72", "DivisionNo", "10", "DivisionName", "Heavy Civil East");
		// The company cache is reloaded after the documents are written and before the pickers are
		// asked.
		CompanyCache.getCompanyCache().loadData();
		JsonArray divisions = list("divisionList/select2?companyNo=D71&search=Heavy%20Civil");
		assertEquals(1, divisions.size(), divisions.toString());
		assertEquals(docId, divisions.getJsonObject(0).getString("id"));

		// Role SrProjectManager reads the ProjectSrManager names, and the search "sue" matches
		// "Sue Senior" but not "Sam Senior".
		JsonArray seniors = list("divisionList/team/select2?docId=" + docId + "&role=SrProjectManager&search=sue");
		assertEquals(1, seniors.size(), seniors.toString());
		assertEquals("Sue Senior", seniors.getJsonObject(0).getString("text"));
		// With no search text, ByCategory answers one group per role.
		JsonArray groups = list("divisionList/team/select2?docId=" + docId + "&role=ByCategory");
		// The PurchaseAgent group is expected to hold the names stored in ProjectPurAgent.
		JsonObject buyers = entry(groups, "text", "PurchaseAgent");
		assertEquals("Pia Buyer", buyers.getJsonArray("children").getJsonObject(0).getString("text"), groups.toString());
	}
}
