/*
 * Checks the by-contract critical list: of three items on one project, only the one that both
 * carries the vendor's OrgDocID and is flagged critical comes back. Its numeric MaterialFabTime
 * reads back as the text "6".
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A vendor's critical expediting items, grouped by division. */
class CriticalItemsByVendorContractResourceTest extends ExpedHost {
	@Test
	void listsTheVendorsCriticalItems() throws Exception {
		String vendor = newId(), project = key("CIV");
		expItem(project, "Steel beams", "OrgDocID", vendor, "CriticalItem", "Y", "MaterialFabTime", 6);
		// "Bolts" has the vendor but keeps expItem's default CriticalItem "N". The third item is
		// critical but gets a fresh OrgDocID from expItem. Each left-out item fails exactly one of
		// the two conditions.
		expItem(project, "Bolts", "OrgDocID", vendor);
		expItem(project, "Other vendor's deck", "CriticalItem", "Y");
		List<JsonObject> rows = rows("/expediting/criticalItemList/byContract?category=" + vendor);
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("Steel beams", rows.get(0).getString("description"));
		assertEquals("6", rows.get(0).getString("fabTime"));
	}
}
