/*
 * Calls the by-relationship list with a category, then the list of relationships in use, then the
 * internal-available flag, each through a plain GET.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Organizations by relationship (the category), the list of the relationships in use, and whether the user may edit internal ones. */
class OrganizationsByRelationshipResourceTest extends AreaTest {
	@Test
	void listsTheOrganizationsOfTheRelationship() throws Exception {
		// Wrecking Co holds two relationships, so it must appear under ObrDemolition while its row
		// still reports both; Paint Co is only a Subcontractor and stays out.
		saved("OrgDB", "Organization", "CompanyName", "Obr Wrecking Co", "Relationship", List.of("ObrDemolition", "Subcontractor"), "Status", "Active");
		saved("OrgDB", "Organization", "CompanyName", "Obr Salvage Co", "Relationship", "ObrDemolition", "Status", "Active");
		saved("OrgDB", "Organization", "CompanyName", "Obr Paint Co", "Relationship", "Subcontractor", "Status", "Active");
		// The names are expected in name order, Salvage before Wrecking, although they were saved
		// the other way round.
		assertEquals(List.of("Obr Salvage Co", "Obr Wrecking Co"), column(get(S + "/org/organizations/byRelationship?category=ObrDemolition"), "companyName"));
		// Here a multi-value relationship comes back as the list's string form, with brackets and
		// a comma.
		assertEquals("[ObrDemolition, Subcontractor]", row(get(S + "/org/organizations/byRelationship?category=ObrDemolition"), "companyName", "Obr Wrecking Co").getString("relationship"));
	}

	@Test
	void relationshipListHasEachOnceAndInternalNeedsAnEditor() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Obr Crane A", "Relationship", "ObrCranes");
		saved("OrgDB", "Organization", "CompanyName", "Obr Crane B", "Relationship", "ObrCranes");
		// Two organizations share ObrCranes, yet the list must name it only once.
		List<String> relationships = structure(get(S + "/org/organizations/byRelationship/relationshipList")).asJsonArray().getValuesAs(jakarta.json.JsonString::getString);
		assertEquals(1, relationships.stream().filter("ObrCranes"::equals).count(), relationships::toString);
		// Sent by get() rather than as an editor, the answer is the bare word false, not a JSON
		// object.
		assertEquals("false", get(S + "/org/organizations/byRelationship/internalAvailable").body());
	}
}
