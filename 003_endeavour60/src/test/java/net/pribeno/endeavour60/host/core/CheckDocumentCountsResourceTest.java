package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Comparing the databases with their SQL copies needs the SQL server: here it reports the missing connection settings. */
class CheckDocumentCountsResourceTest extends CoreTest {
	@Test
	void reportsTheMissingSqlConnection() throws Exception {
		String report = anonymous("GET", SERVICES + "/diag/checkDocumentCounts/ProjectDB", null).body();
		assertTrue(report.startsWith("Document Count Mismatches:"), report);
		assertTrue(report.contains("DarwinoConnectionBean: Found unexpected empty userName"), report);
	}
}
