package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * A CCR's items imported from a spreadsheet that has some of the columns: each row an item of the CCR, in the section of its
 * phase (named in RefDB's phases), with its estimate.
 */
class CcrItemImportTest extends ContractDBTest {
	@Test
	void spreadsheetRowsBecomeItemsWithEstimates() throws Exception {
		String projectDocId = project("CI-790");
		document(database("RefDB"), "CSIDivision", "CSIStandard", "MasterFormat 2004", "Code", "21", "Name", "Fire Suppression");
		String ccr = doc("CCR", "ProjectNo", "CI-790", "ProjectDocID", projectDocId, "CCRNo", "002", "CCRName", "Sprinklers", "Status", "Draft",
			"CCRType", "Owner", "CCROwnerStatus", "Pending").getUniversalID();
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try(XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("Items");
			Object[][] cells = { { "Phase", "Code", "Type", "Description", "Unit", "Amount", "Qty" },
				{ "21", "100", "s", "Sprinkler heads", "ea", 4800.0, 120.0 } };
			for(int r = 0; r < cells.length; r++) {
				Row row = sheet.createRow(r);
				for(int c = 0; c < cells[r].length; c++) {
					if(cells[r][c] instanceof Double d) { row.createCell(c).setCellValue(d); } else { row.createCell(c).setCellValue((String)cells[r][c]); }
				}
			}
			workbook.write(xlsx);
		}
		assertEquals(true, ok(upload(API + "ccrItemList/byCCR/importSpreadsheet", xlsx.toByteArray(), "ccrUnid", ccr, "importType", "Items"))
			.getBoolean("success"));

		JsonArray items = structure(fetch("ccrItemList/byCCR?category=" + ccr)).asJsonArray();
		assertEquals(1, items.size());
		JsonObject item = items.getJsonObject(0);
		assertEquals("Sprinkler heads", item.getString("name"));
		assertEquals(4800.0, item.getJsonNumber("itemAmount").doubleValue());
		Document saved = read(item.getString("unid"));
		assertEquals("21 Fire Suppression", saved.getItemValueString("CCRItemSection"));
		assertEquals(4800.0, saved.getItemValueDouble("CCRItemEstimateAmt"));
		Document estimate = database("ContractDB").search("Form = \"Estimate\" & CCRItemDocID = \"" + saved.getItemValueString("DocID") + "\"").getFirstDocument();
		assertEquals("Owner", estimate.getItemValueString("CCRType"));
		assertEquals("21-100-S", estimate.getItemValueString("CostPhase") + "-" + estimate.getItemValueString("CostCode") + "-"
			+ estimate.getItemValueString("CostType"));
	}
}
