/*
 * Checks that a project's manuals are listed under their type, with the Bond type before Insurance
 * and each type row followed by its manual.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The manuals of a project under their type. */
class ManualsResourceTest extends ContractDBTest {
	@Test
	void manualsAreListedUnderTheirType() throws Exception {
		doc("Manual", "ProjectNo", "MA-680", "ManualType", "Insurance", "ManualDate", new Date());
		doc("Manual", "ProjectNo", "MA-680", "ManualType", "Bond", "ManualDate", new Date(), "VendorName", "Romeo Surety");
		var rows = structure(fetch("manualsList?projectNo=MA-680")).asJsonArray();
		// Two manuals are expected to give four rows, a type row plus a manual row for each. Row 1
		// is the Bond manual, whose date must be present.
		assertEquals(4, rows.size());
		assertEquals("Bond", rows.getJsonObject(0).getString("manualType"));
		assertEquals(true, rows.getJsonObject(1).containsKey("manualDate"), rows.getJsonObject(1).toString());
		assertEquals("Insurance", rows.getJsonObject(2).getString("manualType"));
	}
}
