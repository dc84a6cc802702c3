/*
 * Checks that the imported charges list shows a charge together with the import batch it was saved
 * with.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The imported charges with the import batch they came in. */
class CreditCardChargesImportsResourceTest extends EmpExpFixture {
	@Test
	void listsImportedChargesWithTheirBatch() throws Exception {
		// Overrides the fixture's default batch B-2024-03, so the assertion proves the row carries
		// this document's own batch.
		Document imported = charge("CCI-1", "Office Depot", 45.0, "ImportBatch", "B-CCI-7");
		JsonArray rows = rows("ccChargeListImported");
		assertNotNull(row(rows, imported), rows.toString());
		assertEquals("B-CCI-7", row(rows, imported).getString("importBatch"));
	}
}
