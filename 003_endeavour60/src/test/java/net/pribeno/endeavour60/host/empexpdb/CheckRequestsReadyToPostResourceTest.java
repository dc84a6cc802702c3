package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Approved check requests not yet uploaded, for an expense administrator. */
class CheckRequestsReadyToPostResourceTest extends EmpExpFixture {
	@Test
	void listsApprovedRequestsNotUploaded() throws Exception {
		Document ready = checkRequest("CT-1", "Approved");
		Document uploaded = checkRequest("CT-1", "Approved", "UploadFlag", "1");
		JsonArray rows = rowsAs(person("CT-ADM", "ExpenseAdmin"), "checkRequestListReadyToPost");
		assertEquals(0, row(rows, ready).getInt("uploadFlag"), rows.toString());
		assertNull(row(rows, uploaded));
	}
}
