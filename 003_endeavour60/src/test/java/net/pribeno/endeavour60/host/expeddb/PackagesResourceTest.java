/*
 * Walks one package through the package endpoints in a single test, because each step uses
 * documents made by the previous one. The steps are the grouped picker, the section picker for a
 * division, copying the package into a project as expediting and required items, and copying it as
 * a new option whose required items come along.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Expediting packages: offered by division and section, copied into a project as its items (with their required items), copied as a new option. */
class PackagesResourceTest extends ExpedHost {
	@Test
	void offersAndCopiesPackages() throws Exception {
		references("ExpedDB", "ReqItemNoDigits", "2");
		// The section name carries a key, so this package's section can be picked out by exact
		// text among other packages.
		String standard = key("CSI"), section = "05 12 00 " + key("Framing");
		Document steel = document(exped(), "ExpPkgItem", "CSIStandard", standard, "DocID", newId(), "MaterialDivision", "05 - Metals", "MaterialSection", section,
			"ExpItemDesc", "Structural steel", "ExpItemType", "Material", "ExpPkgOption", "Standard", "MaterialFabTime", 6, "MaterialSubmitTime", 10, "MaterialApproval", "Yes");
		document(exped(), "ReqPkgItem", "ExpPkgItemDocID", steel.getItemValueString("DocID"), "DocID", newId(), "ReqItemNo", "1", "ReqItemDesc", "Shop drawings",
			"ReqItemType", "Submittal", "ImpactLeadTime", "Yes");
		// The picker nests three levels: division, then section, then the package, whose id is its
		// universal ID.
		List<JsonObject> groups = list("/expediting/packageList/select2?standard=" + standard).getValuesAs(JsonObject.class);
		assertEquals("05 - Metals", groups.get(0).getString("text"));
		JsonObject sectionGroup = groups.get(0).getJsonArray("children").getJsonObject(0);
		assertEquals(section, sectionGroup.getString("text"));
		assertEquals(steel.getUniversalID(), sectionGroup.getJsonArray("children").getJsonObject(0).getString("id"));
		assertTrue(list("/expediting/packageList/sections/select2?division=05%20-%20Metals").getValuesAs(JsonObject.class).stream()
			.anyMatch(o -> section.equals(o.getString("text"))));

		String project = csiProject("PKG");
		// packageList names packages by universal ID.
		HttpResponse<String> response = form(SERVICES + "/expediting/packageList/createFromPackages", "projectNo", project, "area", "Main", "packageList",
			steel.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		List<JsonObject> items = rows("/expediting/expItemCombinedList?projectNo=" + project);
		// The combined list gives the expediting item first and its required item after it.
		// ImpactLeadTime "Yes" reads back as true.
		assertEquals(List.of("Structural steel", "Shop drawings"), items.stream().map(r -> r.getString("description")).toList());
		assertTrue(items.get(1).getBoolean("impactLeadTime"));

		response = form(SERVICES + "/expediting/packageList/copyPackages", "option", "Premium", "packageList", steel.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		// a new package takes the form's default standard (1995), not the one of the package copied
		JsonObject copy = rows("/expediting/packageListByStandard?category=1995").stream().filter(r -> section.equals(r.getString("section"))).findFirst().orElseThrow();
		assertEquals("Premium", copy.getString("option"));
		// The required-item list is keyed by the copy's DocID, which is read from the stored
		// document because the row only gives its unid.
		String copyDocId = exped().getDocumentByUNID(copy.getString("unid")).getItemValueString("DocID");
		// The copy has its own required items, copied from the original: just "Shop drawings".
		assertEquals(List.of("Shop drawings"), rows("/expediting/packageList/reqItemList?category=" + copyDocId).stream().map(r -> r.getString("description")).toList());
	}
}
