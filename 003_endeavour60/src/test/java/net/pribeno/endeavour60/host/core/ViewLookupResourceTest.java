/*
 * Checks that the category lookup turns the view rows of one category into select options, with
 * the id taken from the value column and the text from the label column.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ViewLookupResourceTest extends CoreTest {
	@Test
	void givesTheColumnsOfACategoryAsOptions() throws Exception {
		document(database("RefDB"), "Tables", "DbKey", "LookupTest", "Key", "North Yard", "Value", "NY");
		document(database("RefDB"), "Tables", "DbKey", "LookupTest", "Key", "East Depot", "Value", "ED");
		var items = structure(get(SERVICES + "/viewLookup/byCategory/select2?dbKey=RefDB&view=(Tables-All)&category=LookupTest&labelColumn=Key&valueColumn=Value"))
			.asJsonArray();
		// The expected order differs from the order the rows were saved in, so the options follow
		// the view's sorted order.
		assertEquals(List.of("ED:East Depot", "NY:North Yard"), items.stream().map(v -> v.asJsonObject().getString("id") + ":" + v.asJsonObject().getString("text")).toList());
	}
}
