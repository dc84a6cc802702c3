package net.pribeno.endeavour60.host.receiptdb;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.pribeno.endeavour60.host.HostTest;

/** Fixtures of the receipts database: a person with an employee record, and receipts uploaded as the phone app does. */
abstract class ReceiptFixture extends HostTest {
	static final String RECEIPTS = "/endeavourservices60/receipts/";

	/** A new person of the directory with an employee record of the ID given; the person's name. */
	static String person(final String id) throws Exception {
		String name = "CN=Rae " + id + "/O=local";
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", name, "HTTPPassword", server().hashPassword(PASSWORD));
		document(database("EmpExpDB"), "Employee", "EmployeeID", id, "FirstName", "Rae", "LastName", id, "NotesName", name, "Status", "Active");
		return name;
	}

	/** Uploads a receipt (a small PDF named as given) with its amount, date and notes as the person given; the answer. */
	static HttpResponse<String> upload(final String user, final String fileName, final String amount, final String date, final String notes) throws Exception {
		StringBuilder body = new StringBuilder();
		String[][] parts = {{"amount", amount}, {"receiptDate", date}, {"notes", notes}};
		for(String[] part : parts) {
			body.append("--XYZ\r\nContent-Disposition: form-data; name=\"").append(part[0]).append("\"\r\n\r\n").append(part[1]).append("\r\n");
		}
		body.append("--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(fileName)
			.append("\"\r\nContent-Type: application/pdf\r\n\r\n%PDF-1.4 receipt ").append(notes).append("\r\n--XYZ--\r\n");
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri(RECEIPTS + "receipt/create"))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.header("Accept", "application/json").header("Content-Type", "multipart/form-data; boundary=XYZ")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}
}
