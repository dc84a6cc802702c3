/*
 * Checks that costCodes lists a project's distinct cost codes as sorted "phase-code-type
 * description" strings. The search parameter filters them on the text, ignoring case.
 * costCodes/multipleProjects returns a JSON object keyed by project number.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The cost codes of a project's estimate, narrowed by a search; for several projects at once. */
class CostCodesResourceTest extends ContractDBTest {
	@Test
	void costCodesOfAProjectAreListedAndSearched() throws Exception {
		doc("Estimate", "ProjectNo", "CC-720", "CostPhase", "03", "CostCode", "3000", "CostType", "S", "CostDesc", "Slab on grade", "CostAmt", 100.0);
		doc("Estimate", "ProjectNo", "CC-720", "CostPhase", "01", "CostCode", "5000", "CostType", "O", "CostDesc", "Temp power", "CostAmt", 10.0);
		// This duplicates the first estimate's code with another amount, yet the list must show it
		// only once.
		doc("Estimate", "ProjectNo", "CC-720", "CostPhase", "03", "CostCode", "3000", "CostType", "S", "CostDesc", "Slab on grade", "CostAmt", 50.0);
		doc("Estimate", "ProjectNo", "CC-721", "CostPhase", "09", "CostCode", "2900", "CostType", "L", "CostDesc", "Drywall", "CostAmt", 10.0);
		var codes = structure(fetch("costCodes?projectNo=CC-720")).asJsonArray();
		// 01 comes before 03 even though it was saved later, so the list is sorted.
		assertEquals(List.of("01-5000-O Temp power", "03-3000-S Slab on grade"), codes.getValuesAs(jakarta.json.JsonString::getString));
		// "SLAB" matches "Slab", so the search ignores case.
		assertEquals("[\"03-3000-S Slab on grade\"]", structure(fetch("costCodes?projectNo=CC-720&search=SLAB")).toString());
		// Drywall exists only in CC-721, so the search stays within the project asked for.
		assertEquals("[]", structure(fetch("costCodes?projectNo=CC-720&search=drywall")).toString());

		// projectNoList is repeated as a form field, once for each project.
		var both = ok(post("costCodes/multipleProjects", "projectNoList", "CC-720", "projectNoList", "CC-721"));
		assertEquals(2, both.getJsonArray("CC-720").size());
		assertEquals("09-2900-L Drywall", both.getJsonArray("CC-721").getString(0));
	}
}
