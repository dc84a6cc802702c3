/*
 * Creates one quoted unit price and checks that the project's unit-price list maps its item name
 * and rate.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The unit prices quoted on a project, by vendor. */
class UnitPricesResourceTest extends ContractDBTest {
	@Test
	void quotedUnitPricesAreListedByVendor() throws Exception {
		doc("PCCQuoteItem", "ProjectNo", "UP-250", "VendorName", "Lark Concrete", "PCCNo", "051", "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Sidewalk",
			"PCCQuoteItemRate", 9.5);
		JsonArray rows = (JsonArray)structure(fetch("unitPriceList?projectNo=UP-250"));
		// Two rows: the vendor's category row first, then the price row at index 1.
		assertEquals(2, rows.size());
		JsonObject price = rows.getJsonObject(1);
		assertEquals("Sidewalk", price.getString("description"));
		assertEquals(9.5, price.getJsonNumber("unitPrice").doubleValue());
	}
}
