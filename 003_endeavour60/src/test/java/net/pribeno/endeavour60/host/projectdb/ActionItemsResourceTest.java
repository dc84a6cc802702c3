/*
 * Covers the action item lists and the spreadsheet import. The list test writes ActionItem
 * documents straight into the project database and adds one for another project with the same item
 * number. It then checks that each list filters by project and by its own rule. The import test
 * builds an .xlsx in memory, uploads it as a multipart form and reads the new document back from
 * the database.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The project's action item lists: critical items, punch items and items of a type; items imported from a spreadsheet. */
class ActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheProjectItemsByKind() throws Exception {
		String projectNo = key("AIL"), other = key("AIL");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "ItemNo", 1, "Subject", "Fix railing", "Status", "Open", "ItemType", "Punch Item",
			"critical", "Yes", "AssignedTo", "Acme Steel");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "ItemNo", 2, "Subject", "Train crew", "Status", "Open",
			"ItemType", "TQM", "critical", "No");
		document(projectDb(), "ActionItem", "ProjectNo", other, "ItemNo", 1, "Subject", "Elsewhere", "Status", "Open",
			"ItemType", "Punch Item", "critical", "Yes");
		// Only Fix railing has critical "Yes" in this project, and the other project's critical
		// item must not appear.
		List<JsonObject> critical = rows("/projects/actionItemList/critical?projectNo=" + projectNo);
		assertEquals(List.of("Fix railing"), critical.stream().map(o -> o.getString("subject")).toList());
		assertEquals("Acme Steel", critical.get(0).getString("assignedTo"));
		// Punch items are chosen by ItemType "Punch Item", so Train crew, whose type is TQM, is
		// left out.
		assertEquals(List.of("Fix railing"), rows("/projects/actionItemList/punchItems?projectNo=" + projectNo).stream()
			.map(o -> o.getString("subject")).toList());
		// The type is taken from the path, here TQM.
		assertEquals(List.of("Train crew"), rows("/projects/actionItemList/type/TQM?projectNo=" + projectNo).stream()
			.map(o -> o.getString("subject")).toList());
	}

	@Test
	void importsASheetWithAGapInItsHeaderAndANumberInATextColumn() throws Exception {
		String projectNo = key("AII");
		project(projectNo, "Harbor Clinic");
		// A directory company named Acme Steel exists before the import, matching the Assigned To
		// cell.
		organization("Acme Steel");
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try(XSSFWorkbook workbook = new XSSFWorkbook()) {
			Row header = workbook.createSheet("Action Items").createRow(0), row = workbook.getSheet("Action Items").createRow(1);
			// The null label leaves column 1 without a header cell, and the data row leaves it
			// empty too, so the later columns keep their places.
			String[] labels = { "Item Type", null, "Item Date", "Due Date", "Subject", "Description", "Location", "Assigned To", "Responsible" };
			for(int c = 0; c < labels.length; c++) {
				if(labels[c] != null) {
					header.createCell(c).setCellValue(labels[c]);
				}
			}
			row.createCell(0).setCellValue("Punch Item");
			row.createCell(2).setCellValue(LocalDate.of(2026, 12, 1));
			row.createCell(3).setCellValue(LocalDate.of(2026, 12, 8));
			row.createCell(4).setCellValue("Fix railing");
			row.createCell(5).setCellValue("Railing loose at stair 2");
			// Location is written as the number 101, and the assertion at the end expects the text
			// "101", not 101.0.
			row.createCell(6).setCellValue(101);
			row.createCell(7).setCellValue("Acme Steel");
			row.createCell(8).setCellValue("Pat");
			// The workbook is written into the byte stream before try-with-resources closes it.
			workbook.write(xlsx);
		}
		HttpResponse<String> response = send(USER, "POST", SERVICES + "/projects/actionItemList/import", MULTIPART,
			multipartBody("projectNo", projectNo, "file", Map.entry("items.xlsx", xlsx.toByteArray())), HttpResponse.BodyHandlers.ofString());
		assertEquals(true, json(response).getBoolean("success"), response.body());
		// The first ActionItem of this project is the imported row, since the sheet has one data
		// row.
		Document item = projectDb().search("Form = \"ActionItem\" & ProjectNo = \"" + projectNo + "\"").getFirstDocument();
		assertEquals("Fix railing", item.getItemValueString("Subject"));
		assertEquals("101", item.getItemValueString("Location"));
	}
}
