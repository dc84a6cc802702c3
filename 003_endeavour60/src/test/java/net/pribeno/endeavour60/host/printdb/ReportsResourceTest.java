/*
 * Checks that the full report list gives each report's type, database and role. The reports list
 * keeps only List reports and the forms list keeps only Form reports.
 */
package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The reports: all of them, the list reports, and the form reports. */
class ReportsResourceTest extends PrintHost {
	@Test
	void listsTheReportsByType() throws Exception {
		String list = key("Open Issues"), form = key("Issue Form");
		// Role is one string with a comma inside, and the row must return it unchanged.
		report("Issue", "List", list, key("L"), "Role", "Administrator, Safety");
		report("Issue", "Form", form, key("F"));
		JsonObject row = row("/printTemplates/reportList", "title", list);
		assertEquals(List.of("List", "RiskDB", "Administrator, Safety"), List.of(row.getString("type"), row.getString("database"), row.getString("role")));
		assertEquals(list, row("/printTemplates/reportList/reports", "title", list).getString("title"));
		// find gives null when no row has that title, so this shows the Form report is left out.
		assertNull(find("/printTemplates/reportList/reports", "title", form));
		assertEquals(form, row("/printTemplates/reportList/forms", "title", form).getString("title"));
		assertNull(find("/printTemplates/reportList/forms", "title", list));
	}
}
