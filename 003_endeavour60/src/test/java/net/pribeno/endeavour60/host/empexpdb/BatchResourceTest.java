/*
 * Exercises a posting batch over HTTP: one batch for the test person is saved directly, a new one
 * is created and numbered after it, then two approved items are added and one removed. Each add or
 * remove answers with the count of items it moved and updates the batch total and each moved
 * item's BatchDocID.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A posting batch: created with the next number of its maker, approved items added and removed, its total kept. */
class BatchResourceTest extends EmpExpFixture {
	@Test
	void createsABatchAndMovesItemsInAndOut() throws Exception {
		// This existing TU00041 batch sets the starting point, so the created batch gets TU00042
		// and the next number then offered is TU00043.
		document(database("EmpExpDB"), "Batch", "CompanyNo", "BR-00", "BatchNo", "TU00041", "Status", "Approved");
		HttpResponse<String> created = form(SERVICES + "batch/create", "json", "{\"batchCompanyNo\":\"BR-01\",\"batchPeriod\":\"03\","
			+ "\"batchYear\":\"2024\",\"batchDate\":\"2024-03-31\",\"description\":\"March expenses\"}");
		String batchUnid = json(created).getString("unid");
		JsonObject batch = json(get(SERVICES + "batch?unid=" + batchUnid));
		assertEquals("TU00042", batch.getString("batchNo"), "the next number after the test person's last batch");
		assertEquals("TU00043", get(SERVICES + "batch/nextBatchNo").body());

		Document request = checkRequest("BR-1", "Approved", "CompanyNo", "BR-01");
		Document charge = charge("BR-1", "Grand Hotel", 412.5, "Status", "Approved", "CompanyNo", "BR-01");
		String both = request.getUniversalID() + "," + charge.getUniversalID();
		HttpResponse<String> added = form(SERVICES + "batch/addItems", "itemList", both, "batchId", batchUnid);
		assertEquals("2", added.body());
		Document saved = database("EmpExpDB").getDocumentByUNID(batchUnid);
		// 468.9 is the 412.5 charge plus 56.4 for the request, the figure the total drops to once
		// the charge is removed.
		assertEquals(468.9, saved.getItemValueDouble("BatchTotal"), 0.001);
		assertEquals(saved.getItemValueString("DocID"), database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("BatchDocID"));

		assertEquals("1", form(SERVICES + "batch/removeItems", "itemList", charge.getUniversalID(), "batchId", batchUnid).body());
		assertEquals(56.4, database("EmpExpDB").getDocumentByUNID(batchUnid).getItemValueDouble("BatchTotal"), 0.001);
		assertEquals("", database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("BatchDocID"));
		// Adding an item already in the batch moves nothing and answers 0.
		assertEquals("0", form(SERVICES + "batch/addItems", "itemList", request.getUniversalID(), "batchId", batchUnid).body(), "already in the batch");
	}
}
