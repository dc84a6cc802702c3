/*
 * Checks that the incident list for a project, given as its category, returns both Injury Report
 * and Property Damage Report documents and leaves out other projects' incidents. Each row carries
 * injuredName, form, status and accidentDate from the forms' items.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The incidents (injury and property damage reports) of a project, with the items the incident forms write. */
class IncidentsResourceTest extends CrmHost {
	@Test
	void listsBothKindsOfIncidentOfAProject() throws Exception {
		String projectNo = key("INC");
		saved("RiskDB", "Injury Report", "ProjectNo", projectNo, "DateAccident", LocalDate.of(2026, 9, 14), "Status", "Open", "InjuredName", "Sam Ortiz");
		// A property damage report stores the damaged thing's name in InjuredName too, which is
		// why it shows under injuredName.
		saved("RiskDB", "Property Damage Report", "ProjectNo", projectNo, "DateAccident", LocalDate.of(2026, 9, 20), "Status", "Closed",
			"InjuredName", "Neighbor fence");
		saved("RiskDB", "Injury Report", "ProjectNo", key("INC"), "InjuredName", "Elsewhere", "Status", "Open");
		List<JsonObject> rows = rows("/risk/incidentList?category=" + projectNo);
		// The names are sorted first because row order is not under test; "Elsewhere" belongs to
		// another project and must be absent.
		assertEquals(List.of("Neighbor fence", "Sam Ortiz"), rows.stream().map(r -> r.getString("injuredName")).sorted().toList());
		JsonObject injury = rows.stream().filter(r -> r.getString("injuredName").equals("Sam Ortiz")).findFirst().orElseThrow();
		assertEquals(List.of("Injury Report", "Open"), List.of(injury.getString("form"), injury.getString("status")));
		// Only the day prefix of the date text is compared.
		assertTrue(injury.getString("accidentDate").startsWith("2026-09-14"), injury.toString());
	}
}
