/*
 * Two tests import pay items from an uploaded spreadsheet; the upload returns an ID that the
 * import request names. The first downloads the template, adds one row under its header, and
 * imports it into a contract with no items, where it becomes pay item 001. The second imports into
 * a change order whose base contract already has item 001. The new item is numbered 002 and is
 * listed with the base contract's items under change order 01.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

/** A vendor contract's pay items imported from the program's spreadsheet template, filled in below its header row. */
class PayItemImportTest extends ContractDBTest {
	@Test
	void templateRowsBecomePayItems() throws Exception {
		String projectDocId = project("PI-772");
		String contract = doc("VendorContract", "ProjectNo", "PI-772", "ProjectDocID", projectDocId, "VendorContractNo", "080", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract", "Status", "Approved").getUniversalID();
		// The template comes back as a binary workbook, so the body is read as bytes rather than
		// text.
		HttpResponse<byte[]> template = send(PM, "GET", API + "payItem/importExcel/example", null, null, HttpResponse.BodyHandlers.ofByteArray());
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try(Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template.body()))) {
			// Row 0 is the template's header, so the data goes in row 1, with the description in
			// column 0 and the amount in column 1.
			Row row = workbook.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("Steel erection");
			row.createCell(1).setCellValue(4200.0);
			// The workbook is written to the byte stream inside the try block, before the workbook
			// is closed.
			workbook.write(xlsx);
		}
		// The upload's response body is the ID that the import call passes as excelId.
		String excelId = upload("/endeavourservices60/excel/upload", xlsx.toByteArray()).body();
		assertTrue(ok(post("payItem/importExcel", "contractId", contract, "excelId", excelId)).getBoolean("success"));
		JsonArray rows = (JsonArray)structure(fetch("payItemList?category=" + contract));
		assertEquals(1, rows.size());
		JsonObject item = rows.getJsonObject(0);
		assertEquals("Steel erection", item.getString("description"));
		assertEquals(4200.0, item.getJsonNumber("scheduledAmount").doubleValue());
		// With no earlier pay items on the contract, the first imported row is numbered 001.
		assertEquals("001", item.getString("payItemNo"));
	}

	@Test
	void changeOrderRowsFollowTheContractsPayItems() throws Exception {
		String projectDocId = project("PI-773");
		String contract = doc("VendorContract", "ProjectNo", "PI-773", "ProjectDocID", projectDocId, "VendorContractNo", "081", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract", "Status", "Approved").getUniversalID();
		doc("VendorPayItem", "ProjectNo", "PI-773", "VendorParentDocID", contract, "VendorContractDocID", contract, "VendorChgOrderNo", "00",
			"VendorPayItemNo", "001", "VendorPayItemDesc", "Rough-in", "VendorPayItemAmt", 600.0);
		String changeOrder = doc("VendorContract", "ProjectNo", "PI-773", "ProjectDocID", projectDocId, "VendorContractNo", "081", "VendorChgOrderNo", "01",
			"VendorName", "Gale Steel", "VendorContractType", "Subcontract", "Status", "Approved", "VendorContractDocID", contract).getUniversalID();
		// This sheet is built directly from a header row and one data row instead of from the
		// downloaded template.
		String excelId = upload("/endeavourservices60/excel/upload", xlsx(new Object[][] { { "Description", "Amount" }, { "Extra steel", 900.0 } }, "Items")).body();
		// The import targets the change order, not the base contract.
		assertTrue(ok(post("payItem/importExcel", "contractId", changeOrder, "excelId", excelId)).getBoolean("success"));
		// Listing under the base contract includes the change order's items, so two rows are
		// expected.
		JsonArray rows = (JsonArray)structure(fetch("payItemList?category=" + contract));
		assertEquals(2, rows.size());
		JsonObject item = rows.getValuesAs(JsonObject.class).stream().filter(row -> "Extra steel".equals(row.getString("description"))).findFirst().orElseThrow();
		// The existing item is 001, so the imported one follows as 002 and carries the change
		// order's number 01.
		assertEquals("002", item.getString("payItemNo"));
		assertEquals("01", item.getString("changeOrderNo"));
	}
}
