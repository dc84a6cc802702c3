/*
 * Checks the required items of a package, listed by the package DocID passed as category. They
 * come back ordered by item number, and ImpactLeadTime "Yes" reads as impactsLeadTime true.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The required items of an expediting package. */
class ReqItemPackagesResourceTest extends ExpedHost {
	@Test
	void listsThePackagesRequiredItems() throws Exception {
		String pkg = newId();
		document(exped(), "ReqPkgItem", "ExpPkgItemDocID", pkg, "DocID", newId(), "ReqItemNo", "2", "ReqItemDesc", "Mill certificates",
			"ReqItemType", "Submittal", "ImpactLeadTime", "Yes");
		// Item 1 is stored after item 2, so the order "1", "2" must come from the list, not from
		// insertion.
		document(exped(), "ReqPkgItem", "ExpPkgItemDocID", pkg, "DocID", newId(), "ReqItemNo", "1", "ReqItemDesc", "Shop drawings", "ReqItemType", "Submittal");
		List<JsonObject> rows = rows("/expediting/packageList/reqItemList?category=" + pkg);
		assertEquals(List.of("1", "2"), rows.stream().map(r -> r.getString("itemNo")).toList());
		assertEquals("Mill certificates", rows.get(1).getString("description"));
		// The second row is item 2, the one stored with ImpactLeadTime "Yes".
		assertTrue(rows.get(1).getBoolean("impactsLeadTime"));
	}
}
