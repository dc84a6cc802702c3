/*
 * Saves two Approved batches for company BA-01, the second with a posting error, then checks the
 * batch list amount and that only the failed batch is on the posting error list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The posting batches of a company, and those whose posting failed. */
class BatchesResourceTest extends EmpExpFixture {
	@Test
	void listsACompanysBatchesAndThePostingErrors() throws Exception {
		Document batch = document(database("EmpExpDB"), "Batch", "CompanyNo", "BA-01", "BatchDate", day("2024-03-31"), "BatchNo", "00042",
			"Status", "Approved", "BatchTotal", 468.9);
		// The PostingError item is what sets this batch apart; the other has none and must be
		// absent from the errors rows.
		Document failed = document(database("EmpExpDB"), "Batch", "CompanyNo", "BA-01", "BatchNo", "00043", "Status", "Approved",
			"BatchTotal", 12.0, "PostingError", "Ledger closed");
		JsonArray rows = rows("batchesList?category=BA-01");
		assertEquals(468.9, row(rows, batch).getJsonNumber("amount").doubleValue(), rows.toString());
		JsonArray errors = rows("batchesList/postingErrors?category=BA-01");
		assertNull(row(errors, batch), errors.toString());
		assertEquals("Ledger closed", row(errors, failed).getString("postingError"));
	}
}
