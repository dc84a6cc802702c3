/*
 * Saves an employee with two certifications and their expiry dates in matching lists, checks the
 * per-employee certification list, and checks that the unfiltered list is empty for the default
 * user.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Employees' certifications, one row per certification with an expiry date. */
class CertificatesResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesCertifications() throws Exception {
		employee("CE-1", "Cal", "Cert", "Certifications", java.util.List.of("OSHA 30", "First Aid"),
			"CertificationExpDates", java.util.List.of(day("2025-06-30"), day("2024-11-15")));
		JsonArray rows = rows("certificationList?category=CE-1");
		assertEquals(2, rows.size(), rows.toString());
		JsonObject first = row(rows, "certType", "First Aid");
		assertEquals("2024-11-15", first.getString("certDate").substring(0, 10));
		assertEquals("Cal Cert", first.getString("employeeName"));
		assertTrue(rows("certificationList").isEmpty(), "the whole list only for the certificate role");
	}
}
