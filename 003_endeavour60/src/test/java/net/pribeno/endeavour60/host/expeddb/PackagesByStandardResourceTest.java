/*
 * Checks that the package list for a standard, passed as category, returns only packages stored
 * under that CSIStandard, with description and standard echoed back.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The expediting packages of a CSI standard, grouped by division. */
class PackagesByStandardResourceTest extends ExpedHost {
	@Test
	void listsTheStandardsPackages() throws Exception {
		String standard = key("CSI");
		document(exped(), "ExpPkgItem", "CSIStandard", standard, "MaterialDivision", "05 - Metals",
			"ExpItemDesc", "Structural steel");
		// A package of the same division under another standard key is the one that must be left
		// out.
		document(exped(), "ExpPkgItem", "CSIStandard", key("CSI"), "MaterialDivision", "05 - Metals", "ExpItemDesc", "Other standard");
		List<JsonObject> rows = rows("/expediting/packageListByStandard?category=" + standard);
		assertEquals(1, rows.size());
		assertEquals("Structural steel", rows.get(0).getString("description"));
		assertEquals(standard, rows.get(0).getString("csiStandard"));
	}
}
