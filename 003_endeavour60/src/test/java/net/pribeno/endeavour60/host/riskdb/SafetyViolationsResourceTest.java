/*
 * Checks the safety violation list for a project. Only that project's Violation documents are
 * returned. Violator, ViolatorDocID and ViolationDate are copied, and the multi-valued Areas is
 * joined into one description.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The safety violations of a project, with the items the Violation form writes. */
class SafetyViolationsResourceTest extends CrmHost {
	@Test
	void listsTheViolationsOfAProject() throws Exception {
		String projectNo = key("SV");
		// A fresh id saved as ViolatorDocID; the row must return it unchanged as violatorDocId.
		String violator = newId();
		saved("RiskDB", "Violation", "ProjectNo", projectNo, "ViolationDate", LocalDate.of(2026, 8, 3), "Violator", "Acme Framing", "ViolatorDocID", violator,
			"Areas", List.of("Fall protection", "Housekeeping"));
		saved("RiskDB", "Violation", "ProjectNo", key("SV"), "Violator", "Elsewhere Inc", "InspectedBy", "Lee Park", "Status", "Open");
		List<JsonObject> rows = rows("/risk/safetyViolationList?category=" + projectNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		// Areas ["Fall protection", "Housekeeping"] comes back as one string joined with a comma
		// and a space.
		assertEquals(List.of("Acme Framing", violator, "Fall protection, Housekeeping"), List.of(row.getString("violator"), row.getString("violatorDocId"),
			row.getString("description")));
		assertTrue(row.getString("violationDate").startsWith("2026-08-03"), row.toString());
	}
}
