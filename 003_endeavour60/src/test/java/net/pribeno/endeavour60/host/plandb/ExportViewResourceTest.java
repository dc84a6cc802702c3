/*
 * Tests the export of a named view of the plans database to a spreadsheet. The sheet is named
 * after the view. Its first row holds the column titles, a category row carries a single cell, and
 * each document row holds the view's column values. The test finds the category row of one folder
 * and the row of one file inside it.
 */
package net.pribeno.endeavour60.host.plandb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A view of the plans database as a spreadsheet: the column titles, then a row per entry (a category's row holds its category only). */
class ExportViewResourceTest extends PlanHost {
	@Test
	void exportsAViewOfThePlans() throws Exception {
		Document folder = folder(planProject(key("PLE"), "Depot"), "Electrical");
		// The file name comes from key("E-101"), so that the test can find its row among whatever
		// else the view holds.
		String name = key("E-101");
		file(folder, name, "E-101.pdf", new Object[] {"RevisionName", "Issued", "VersionNum", 1.0}, "Power");
		HttpResponse<byte[]> response = download(S + "/plans/exportView/FilesByParent");
		try(Workbook book = WorkbookFactory.create(new ByteArrayInputStream(response.body()))) {
			Sheet sheet = book.getSheetAt(0);
			assertEquals("FilesByParent", sheet.getSheetName());
			Row header = sheet.getRow(0);
			// Cells 1 and 2 of the header are expected to be titled Form and Name.
			assertEquals("Form", header.getCell(1).getStringCellValue());
			assertEquals("Name", header.getCell(2).getStringCellValue());
			boolean found = false, category = false;
			for(Row row : sheet) {
				// A row whose first cell holds the folder's UNID is taken as the folder's category
				// row, which must have only that one cell.
				if(row.getCell(0) != null && folder.getUniversalID().equals(row.getCell(0).getStringCellValue())) {
					assertEquals(1, row.getLastCellNum());
					category = true;
				}
				// Row 0 is the header, so matching on the name column starts from row 1.
				if(row.getRowNum() > 0 && row.getCell(2) != null && name.equals(row.getCell(2).getStringCellValue())) {
					assertEquals("File", row.getCell(1).getStringCellValue());
					// Columns 13 and 14 are expected to carry the revision name and the version
					// number.
					assertEquals("Issued", row.getCell(13).getStringCellValue());
					assertEquals(1.0, row.getCell(14).getNumericCellValue());
					found = true;
				}
			}
			assertTrue(found, "the file's row");
			assertTrue(category, "the folder's category row");
		}
	}
}
