/*
 * Tests the file upload endpoint, which takes a multipart POST and also a delete form sent by GET.
 * An upload to a credit card item's Receipts field must return the file name and turn
 * ReceiptStatus from Missing to Attached. A delete must leave the field's attachment list empty.
 * An empty file is refused with success false. Without a signed-in user, both upload and delete
 * answer 401 and change nothing.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UploadFileResourceTest extends CoreTest {
	@Test
	void attachesAReceiptAndDeletesIt() throws Exception {
		String unid = document(database("EmpExpDB"), "CreditCardItem", "DocID", newId(), "ReceiptStatus", "Missing").getUniversalID();
		var upload = multipart("POST", SERVICES + "/uploadFile", "DbKey", "EmpExpDB", "Unid", unid, "Field", "Receipts", "file=receipt.txt",
			"Fuel 42.10".getBytes(StandardCharsets.UTF_8));
		// The response is a JSON array with one entry per attached file.
		assertEquals("receipt.txt", structure(upload).asJsonArray().getJsonObject(0).getString("fileName"), upload.body());
		// a credit card charge's receipt is marked attached
		assertEquals("Attached", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("ReceiptStatus"));

		// The delete answers with the bare text true rather than with a JSON object.
		assertEquals("true", get(SERVICES + "/uploadFile?Delete=Yes&DbKey=EmpExpDB&Unid=" + unid + "&Field=Receipts&FileUrl=/x/receipt.txt").body());
		assertEquals("[]", get(SERVICES + "/attachment/list/EmpExpDB/" + unid + "/Receipts").body());
		// an empty file is refused
		assertFalse(json(multipart("POST", SERVICES + "/uploadFile", "DbKey", "EmpExpDB", "Unid", unid, "file=empty.txt", new byte[0])).getBoolean("success"));
	}

	@Test
	void refusesToAttachOrDeleteWithoutSigningIn() throws Exception {
		String unid = document(database("EmpExpDB"), "CreditCardItem", "DocID", newId(), "ReceiptStatus", "Missing").getUniversalID();
		// A null user sends the request without signing in.
		assertEquals(401, send(null, "POST", SERVICES + "/uploadFile", MULTIPART, multipartBody("DbKey", "EmpExpDB", "Unid", unid, "Field", "Receipts",
			"file=receipt.txt", "Fuel 42.10"), HttpResponse.BodyHandlers.ofString()).statusCode());
		// The unchanged status shows that the refused upload had no side effect.
		assertEquals("Missing", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("ReceiptStatus"));

		// A signed-in upload comes first, so the refused delete has a file it could have removed.
		// The count of one shows the file stayed.
		multipart("POST", SERVICES + "/uploadFile", "DbKey", "EmpExpDB", "Unid", unid, "Field", "Receipts", "file=receipt.txt", "Fuel 42.10");
		assertEquals(401, send(request("GET", SERVICES + "/uploadFile?Delete=Yes&DbKey=EmpExpDB&Unid=" + unid + "&Field=Receipts&FileUrl=/x/receipt.txt", null))
			.statusCode());
		assertEquals(1, list("/attachment/list/EmpExpDB/" + unid + "/Receipts").size());
	}
}
