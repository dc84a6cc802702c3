/*
 * Checks the diagnostic counter of filters on computed view columns. A reviewed filter on the
 * contract PCO list raises the $Reviewed count by one, while a filter on a plain item column adds
 * no $Area entry.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** How often lists were filtered on a computed view column (counted by the lists, read here). */
class ComplexColumnFilterCountsResourceTest extends CoreTest {
	/**
	 * Reads the current $Reviewed count of the (PCO-Export) view under CONTRACT, or 0 when the
	 * Pcos view has no entry yet, so it also works before any list was filtered.
	 */
	static long reviewedFilters() throws Exception {
		JsonObject views = json(get(SERVICES + "/diag/complexColumnFilterCounts")).getJsonObject("net.pribeno.endeavour60.views.contractdb.Pcos");
		return views == null ? 0 : views.getJsonObject("CONTRACT").getJsonObject("(PCO-Export)").getJsonNumber("$Reviewed").longValue();
	}

	@Test
	void countsFiltersOnComputedColumns() throws Exception {
		document(database("ContractDB"), "PCC", "ProjectNo", "CF-700", "PCCNo", "001", "PCCName", "Canopy", "PCCReviewed", "Y", "Status", "Draft");
		document(database("ContractDB"), "PCC", "ProjectNo", "CF-700", "PCCNo", "002", "PCCName", "Bollards", "PCCReviewed", "N", "Status", "Draft");
		// Comparing against the value read just before keeps the check valid when other tests
		// already counted filters, e.g. 3 before gives 4 after.
		long before = reviewedFilters();
		var rows = structure(get(SERVICES + "/contracts/pcoList/byPhase?projectNo=CF-700&filters=reviewed:=true")).asJsonArray().getValuesAs(JsonObject.class);
		// Category rows are dropped; only PCCReviewed Y, Canopy, passes reviewed:=true.
		assertEquals(List.of("Canopy"), rows.stream().filter(r -> !r.getBoolean("category")).map(r -> r.getString("name")).toList());
		assertEquals(before + 1, reviewedFilters());
		// a filter on a plain item column is not counted
		get(SERVICES + "/contracts/pcoList/byPhase?projectNo=CF-700&filters=area:=Lobby");
		// After the first request the Pcos entry exists, so only $Area can be missing here.
		assertTrue(json(get(SERVICES + "/diag/complexColumnFilterCounts")).getJsonObject("net.pribeno.endeavour60.views.contractdb.Pcos")
			.getJsonObject("CONTRACT").getJsonObject("(PCO-Export)").get("$Area") == null);
	}
}
