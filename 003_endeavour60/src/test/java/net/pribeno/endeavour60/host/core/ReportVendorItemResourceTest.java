/*
 * Adds two vendor items of one contract in reverse item order, plus an item of another project.
 * The test expects the vendor items report for the project to list just the two, in item order,
 * each with its amount, cost code and parent contract.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's vendor items as flat report rows, in contract and item order. */
class ReportVendorItemResourceTest extends ReportingTest {
	@Test
	void listsAProjectsVendorItems() throws Exception {
		String contract = vendorContract("RVI-100", "Rvi Masonry", "Ada Stone").getUniversalID();
		document(database("ContractDB"), "VendorItem", "DocID", newId(), "ProjectNo", "RVI-100", "VendorParentDocID", contract, "VendorContractNo", "010",
			"VendorItemNo", "002", "VendorItemDesc", "Block walls", "VendorItemAmt", 700.0, "CostCode", "04-200");
		// Item 001 is created after 002, so the expected order shows the report sorts by item
		// number rather than keeping creation order.
		document(database("ContractDB"), "VendorItem", "DocID", newId(), "ProjectNo", "RVI-100", "VendorParentDocID", contract, "VendorContractNo", "010",
			"VendorItemNo", "001", "VendorItemDesc", "Mobilization", "VendorItemAmt", 300.0, "CostCode", "01-500");
		// This item belongs to RVI-101 and must be left out of the RVI-100 rows.
		document(database("ContractDB"), "VendorItem", "DocID", newId(), "ProjectNo", "RVI-101", "VendorItemNo", "001", "VendorItemDesc", "Other project");
		List<JsonObject> items = structure(get(REPORTING + "/vendorItems?projectNo=RVI-100")).asJsonArray().getValuesAs(JsonObject.class);
		assertEquals(List.of("001 Mobilization 300.0 01-500", "002 Block walls 700.0 04-200"), items.stream()
			.map(i -> i.getString("vendorItemNo") + " " + i.getString("vendorItemDesc") + " " + i.get("vendorItemAmt") + " " + i.getString("costCode")).toList());
		assertEquals(contract, items.get(0).getString("vendorParentDocID"));
	}
}
