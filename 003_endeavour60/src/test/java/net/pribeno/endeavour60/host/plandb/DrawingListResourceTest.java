/*
 * Tests the drawing list export, which produces a spreadsheet for picked folders. The sheet is
 * named after the project number. Under a one-cell heading row for each lineage top, it lists each
 * file's folder, name, version number and revision.
 */
package net.pribeno.endeavour60.host.plandb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The drawing list of picked folders as a spreadsheet: each file with its folder, version and revision, under the top of its lineage. */
class DrawingListResourceTest extends PlanHost {
	@Test
	void listsTheDrawingsOfThePickedFolders() throws Exception {
		String projectNo = key("PLD");
		Document project = planProject(projectNo, "Depot");
		Document folder = folder(project, "Architectural");
		// The revision is saved before the file it revises, so the expected order must come from
		// VersionNum, not from save order.
		file(folder, "A-101 rev 1", "A-101r1.pdf", new Object[] {"RevisionName", "Rev 1", "VersionNum", 2.0, "LineageTop", "A-101"}, "Plan");
		file(folder, "A-101", "A-101.pdf", new Object[] {"RevisionName", "Issued", "VersionNum", 1.0, "LineageTop", "A-101"}, "Plan");
		// This subfolder holds no files and is expected to add no row.
		folder(folder, "Old");
		// The project is passed by DocID, and the picked folder by note ID.
		HttpResponse<byte[]> response = download(S + "/plans/drawingList?projectId=" + project.getItemValueString("DocID") + "&ids=" + folder.getNoteID());
		try(Workbook book = WorkbookFactory.create(new ByteArrayInputStream(response.body()))) {
			Sheet sheet = book.getSheetAt(0);
			assertEquals("Drawing List - " + projectNo, sheet.getSheetName());
			List<String> rows = new ArrayList<>();
			// Row 0 is skipped as the header row.
			for(int i = 1; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				// A row with one cell is taken as a lineage heading and kept as its text. Any
				// other row is read as folder, name, version and revision from cells 1 to 4.
				rows.add(row.getLastCellNum() == 1 ? row.getCell(0).getStringCellValue() : String.join("|", row.getCell(1).getStringCellValue(),
					row.getCell(2).getStringCellValue(), String.valueOf(row.getCell(3).getNumericCellValue()), row.getCell(4).getStringCellValue()));
			}
			// The expected rows are the heading A-101, then version 1.0 before version 2.0.
			assertEquals(List.of("A-101", "Architectural|A-101|1.0|Issued", "Architectural|A-101 rev 1|2.0|Rev 1"), rows);
		}
	}
}
