package net.pribeno.endeavour60.host.receiptdb;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.HostTest;

/** Fixtures of the receipts database: a person with an employee record, and receipts uploaded as the phone app does. */
abstract class ReceiptFixture extends HostTest {
	static final String RECEIPTS = "/endeavourservices60/receipts/";

	/** A new person of the directory with an employee record of the ID given; the person's name. */
	static String person(final String id) throws Exception {
		// The directory name is "CN=Rae <id>/O=local", and the employee record carries the same id
		// as EmployeeID.
		return person("CN=Rae " + id + "/O=local", null, List.of(), "EmployeeID", id, "FirstName", "Rae", "LastName", id, "Status", "Active");
	}

	/** Uploads a receipt (a small PDF named as given) with its amount, date and notes as the person given; the answer. */
	static HttpResponse<String> upload(final String user, final String fileName, final String amount, final String date, final String notes) throws Exception {
		// The file's content ends with the notes, so each upload's file can be told apart. For
		// example, notes "Taxi" give "%PDF-1.4 receipt Taxi".
		return send(user, "POST", RECEIPTS + "receipt/create", MULTIPART, multipartBody("amount", amount, "receiptDate", date, "notes", notes,
			"file=" + fileName, "%PDF-1.4 receipt " + notes), HttpResponse.BodyHandlers.ofString());
	}
}
