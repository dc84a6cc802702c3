/*
 * Checks that the area parts of daily reports are listed by project, or by the DocID of one daily
 * report given as the category.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The area parts of daily reports: of a project, or of one report. */
class AreaDiariesResourceTest extends ProjectHost {
	@Test
	void listsTheAreasOfAProjectOrOfAReport() throws Exception {
		String projectNo = key("ADL");
		String first = diary(projectNo, "2026-12-01").getItemValueString("DocID"), second = diary(projectNo, "2026-12-02").getItemValueString("DocID");
		document(projectDb(), "AreaDiary", "ProjectNo", projectNo, "DiaryDocID", first, "MaterialArea", "Garage", "DiaryCompanyPers", 4);
		document(projectDb(), "AreaDiary", "ProjectNo", projectNo, "DiaryDocID", second, "MaterialArea", "Tower", "DiaryCompanyPers", 6);
		// The areas are sorted because the order of the two is not asserted.
		assertEquals(List.of("Garage", "Tower"), rows("/projects/areaDiaryList?projectNo=" + projectNo).stream().map(o -> o.getString("area")).sorted().toList());
		// Only the second report's area comes back, with its personnel of 6 taken from
		// DiaryCompanyPers.
		assertEquals(List.of(6), rows("/projects/areaDiaryList?category=" + second).stream().map(o -> o.getInt("personnel")).toList());
	}
}
