/*
 * Checks that a project's subcontractor log list holds only that project's DiarySub documents. The
 * DiarySub item gives the subcontractor name, DiarySubPers the people on site and ContractNo the
 * contract number.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The subcontractor logs of a project. */
class DailyLogsResourceTest extends ProjectHost {
	@Test
	void listsTheLogsOfTheProject() throws Exception {
		String projectNo = key("DLL");
		document(projectDb(), "DiarySub", "ProjectNo", projectNo, "DiarySub", "Acme Steel", "DiarySubPers", 5, "ContractNo", "S-100");
		// This log belongs to another project and must be left out.
		document(projectDb(), "DiarySub", "ProjectNo", key("DLL"), "DiarySub", "Elsewhere");
		List<JsonObject> rows = rows("/projects/dailyLogList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("Acme Steel", rows.get(0).getString("subcontractor"));
		assertEquals(5, rows.get(0).getInt("peopleOnSite"));
		assertEquals("S-100", rows.get(0).getString("contractNo"));
	}
}
