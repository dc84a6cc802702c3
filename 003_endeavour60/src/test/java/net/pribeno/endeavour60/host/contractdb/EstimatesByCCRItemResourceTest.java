/*
 * Tests a two-step spreadsheet import for a CCR item. The multipart upload to getSheetNames
 * returns the workbook's sheet names and a UNID for the stored file. importSpreadsheet then takes
 * that UNID, the item and the chosen sheet, and answers with the bare body "true". The item's list
 * groups its lines under type headings. The item's CCRItemEstimateAmt becomes the sum of its
 * lines: 2000 allowance + 9600 imported = 11600, replacing the 2000 saved before.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * The estimate lines of a CCR item under their kind (estimate or allowance); a spreadsheet's sheets named, then the
 * chosen sheet's rows imported as estimate lines of the item, whose estimate is then the sum of its lines.
 */
class EstimatesByCCRItemResourceTest extends ContractDBTest {
	@Test
	void spreadsheetRowsBecomeEstimatesOfTheItem() throws Exception {
		project("EI-760");
		String ccr = doc("CCR", "ProjectNo", "EI-760", "CCRNo", "006", "CCRName", "Canopy", "OwnerPhaseNo", "01", "Status", "Draft", "CCRType", "Owner")
			.getUniversalID();
		String item = doc("CCRItem", "ProjectNo", "EI-760", "CCRDocID", ccr, "CCRNo", "006", "CCRItemNo", "001", "CCRItemName", "Steel canopy",
			"CCRItemSection", "Structure", "CCRItemAmt", 12000.0, "CCRItemEstimateAmt", 2000.0, "CCRItemCommittedAmt", 0.0,
			"CCRItemCommittedApprovedAmt", 0.0).getUniversalID();
		doc("Estimate", "ProjectNo", "EI-760", "CCRItemDocID", item, "EstimateType", "Allowance", "CostCode", "900", "CostDesc", "Canopy allowance",
			"CostAmt", 2000.0);

		// The header row uses the Estimate item names; the code "12" must come back as "012".
		byte[] xlsx = xlsx(new Object[][] { { "CostPhase", "CostCode", "CostType", "CostDesc", "CostQty", "CostUnit", "CostAmt" },
			{ "5", "12", "S", "Canopy steel", 4.0, "TN", 9600.0 } }, "Steel", "Notes");
		// The multipart body carries the file name and the workbook's bytes.
		HttpResponse<String> upload = multipart("estimateList/byCCRItem/getSheetNames", "file=canopy.xlsx", xlsx);
		JsonObject sheets = ok(upload);
		assertEquals(List.of("Steel", "Notes"), sheets.getJsonArray("sheetNameList").getValuesAs(jakarta.json.JsonString::getString));

		// The reply is checked as the raw body "true", not as JSON.
		assertEquals("true", post("estimateList/byCCRItem/importSpreadsheet", "fileUnid", sheets.getString("unid"), "ccrItemUnid", item,
			"sheetNameList", "Steel").body());
		var rows = structure(fetch("estimateList/byCCRItem?category=" + item)).asJsonArray();
		// Four rows are expected: the Allowance heading, the allowance line, the Estimate heading,
		// and the imported line.
		assertEquals(4, rows.size());
		assertEquals("Allowance", rows.getJsonObject(0).getString("type"));
		assertEquals("Canopy allowance", rows.getJsonObject(1).getString("description"));
		assertEquals("Estimate", rows.getJsonObject(2).getString("type"));
		JsonObject imported = rows.getJsonObject(3);
		assertEquals("012", imported.getString("code"));
		assertEquals(9600.0, imported.getJsonNumber("estimate").doubleValue());
		assertEquals(4.0, imported.getJsonNumber("qty").doubleValue());
		assertEquals(11600.0, read(item).getItemValueDouble("CCRItemEstimateAmt"));
	}
}
