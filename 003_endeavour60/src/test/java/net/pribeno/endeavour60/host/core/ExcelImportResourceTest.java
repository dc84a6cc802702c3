/*
 * Builds a two-sheet workbook in memory and uploads it. It checks that the sheet names come back
 * in workbook order as a plain list and as select2 entries, then deletes the upload.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelImportResourceTest extends CoreTest {
	@Test
	void keepsTheUploadAndListsItsSheets() throws Exception {
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		// The workbook is written into the byte stream before try-with-resources closes it, so the
		// upload gets the complete file.
		try(XSSFWorkbook workbook = new XSSFWorkbook()) {
			workbook.createSheet("Schedule of Values").createRow(0).createCell(0).setCellValue("Item");
			workbook.createSheet("Alternates");
			workbook.write(xlsx);
		}
		// The upload answers with an id that is also the UNID of the WebServiceDB document holding
		// it, as the last check reads it by that UNID.
		String excelId = multipart("POST", SERVICES + "/excel/upload", "file=sov.xlsx", xlsx.toByteArray()).body();
		assertEquals(List.of("Schedule of Values", "Alternates"), structure(get(SERVICES + "/excel/sheetList?excelId=" + excelId)).asJsonArray()
			.getValuesAs(jakarta.json.JsonString::getString));
		assertEquals("Alternates", structure(get(SERVICES + "/excel/sheetList/select2?excelId=" + excelId)).asJsonArray().getJsonObject(1).getString("id"));
		// deleting voids the kept upload
		assertEquals(true, json(call("DELETE", SERVICES + "/excel/" + excelId, null)).getBoolean("success"));
		// The document is still there after deletion, only marked with the reason.
		assertEquals("User Requested", database("WebServiceDB").getDocumentByUNID(excelId).getItemValueString("DeletedReason"));
	}
}
