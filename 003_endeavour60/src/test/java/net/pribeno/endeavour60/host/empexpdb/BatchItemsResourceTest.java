/*
 * Checks the two batch item lists of company BT-01: the open list, meant for approved items not
 * yet in a batch, and the list filtered by a batch DocID.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The approved check requests and charges of a company not yet in a batch, and those of a batch. */
class BatchItemsResourceTest extends EmpExpFixture {
	@Test
	void listsFreeItemsByCompanyAndABatchsItems() throws Exception {
		Document free = checkRequest("BT-1", "Approved", "CompanyNo", "BT-01");
		Document charge = charge("BT-1", "Grand Hotel", 412.5, "Status", "Approved", "CompanyNo", "BT-01");
		// Its BatchDocID keeps this approved request off the open list, and the Pending request
		// below is left off for its status, so the open list holds two rows.
		Document batched = checkRequest("BT-1", "Approved", "CompanyNo", "BT-01", "BatchDocID", "BATCH-BT-1");
		checkRequest("BT-1", "Pending", "CompanyNo", "BT-01");
		JsonArray open = (JsonArray)structure(get(SERVICES + "batchItems/openItemList?companyNo=BT-01"));
		assertEquals(2, open.size(), open.toString());
		assertEquals("CN=Item Owner/O=local", row(open, free).getString("vendor"));
		assertEquals(412.5, row(open, charge).getJsonNumber("amount").doubleValue());
		JsonArray inBatch = rows("batchItems?category=BATCH-BT-1");
		assertNotNull(row(inBatch, batched), inBatch.toString());
		assertEquals(1, inBatch.size());
	}
}
