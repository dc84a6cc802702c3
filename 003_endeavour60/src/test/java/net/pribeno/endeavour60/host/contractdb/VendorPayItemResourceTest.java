/*
 * Checks the pay item endpoints of a vendor contract. Items created in turn get line numbers 001,
 * 002 and so on, and they copy the contract's number, unid and vendor. Saving work done stores the
 * balance and percent. The CSI category can be set on several items in one call, createMultiple
 * makes several numbered items, and addStandardItems copies the pay items of the contract's
 * standard code. Each step is checked through the returned payload, the stored document or the
 * contract's payItemList.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Pay items of a vendor contract: numbered in turn with the contract's data; work done gives balance and percent; a CSI category set on several; several made at once each numbered; the standard items of the contract's standard code added. */
class VendorPayItemResourceTest extends ContractDBTest {
	@Test
	void payItemsAreNumberedAndTotalled() throws Exception {
		project("PI-770");
		String contract = doc("VendorContract", "ProjectNo", "PI-770", "VendorContractNo", "078", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract", "Status", "Approved").getUniversalID();
		// This is the JSON shared by every item. It is left open so each call can add its own
		// description and amount.
		String item = "{\"contractUnid\":\"" + contract + "\",\"costPhase\":\"01\",\"costCodeNo\":\"05100\",\"costType\":\"S\",";
		JsonObject first = ok(post("payItem/create", "json", item + "\"description\":\"Steel\",\"amount\":400.0}")).getJsonObject("payload");
		assertEquals("001", first.getString("lineNo"));
		assertEquals("078", first.getString("vendorContractNo"));
		assertEquals(contract, first.getString("vendorContractDocId"));
		JsonObject second = ok(post("payItem/create", "json", item + "\"description\":\"Deck\",\"amount\":200.0}")).getJsonObject("payload");
		assertEquals("002", second.getString("lineNo"));

		// The item is loaded and posted back with only workDone changed. The replace works only if
		// the loaded JSON contains the exact text "workDone":0.0.
		String loaded = ok(fetch("payItem?unid=" + first.getString("unid"))).toString();
		ok(post("payItem", "json", loaded.replace("\"workDone\":0.0", "\"workDone\":300.0")));
		Document saved = read(first.getString("unid"));
		// Balance to finish = 400 − 300 = 100.
		assertEquals(100.0, saved.getItemValueDouble("VendorPayItemBalanceToFinishAmt"));
		// Work done percent = 300 / 400 = 0.75.
		assertEquals(0.75, saved.getItemValueDouble("VendorPayItemWorkDonePercent"));

		// payItemList is a comma-separated list of unids, and every item named gets the category.
		assertTrue(ok(post("payItem/setCsiCategory", "csiCategory", "Metals", "payItemList", first.getString("unid") + "," + second.getString("unid"))).getBoolean("success"));
		assertEquals("Metals", read(second.getString("unid")).getItemValueString("CSICategory"));

		// count 2 makes two items from one JSON, numbered after the existing two as 003 and 004.
		assertTrue(ok(post("payItem/createMultiple", "json", item + "\"description\":\"Bay\",\"amount\":50.0}", "count", "2")).getBoolean("success"));
		JsonArray rows = (JsonArray)structure(fetch("payItemList?category=" + contract));
		assertEquals("[001, 002, 003, 004]", rows.stream().map(r -> ((JsonObject)r).getString("payItemNo")).toList().toString());
		// Items from createMultiple also take the vendor name from the contract.
		assertEquals("Gale Steel", read(rows.getJsonObject(3).getString("unid")).getItemValueString("VendorName"));
	}

	@Test
	void standardItemsOfTheContractsCodeAreAdded() throws Exception {
		String projectDocId = project("PI-771");
		// The contract names this standard code, and addStandardItems copies the code's two
		// standard pay items.
		String code = doc("StandardCode", "StandardCodeName", "Steel erection").getUniversalID();
		doc("StandardPayItem", "StandardCodeDocID", code, "WorkDesc", "Shop drawings", "CSICategory", "Metals");
		doc("StandardPayItem", "StandardCodeDocID", code, "WorkDesc", "Erection", "CSICategory", "Metals");
		String contract = doc("VendorContract", "ProjectNo", "PI-771", "VendorContractNo", "079", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract", "Status", "Approved", "StandardCodeDocID", code, "ProjectDocID", projectDocId).getUniversalID();
		assertTrue(ok(post("payItem/addStandardItems", "contractDocId", contract)).getBoolean("success"));
		JsonArray rows = (JsonArray)structure(fetch("payItemList?category=" + contract));
		// Numbers follow the order the standard items were seeded, and each description comes from
		// WorkDesc.
		assertEquals("[001 Shop drawings, 002 Erection]", rows.stream().map(r -> ((JsonObject)r).getString("payItemNo") + " " + ((JsonObject)r).getString("description")).toList().toString());
		// The CSI category is copied from the standard item.
		assertEquals("Metals", read(rows.getJsonObject(0).getString("unid")).getItemValueString("CSICategory"));
	}
}
