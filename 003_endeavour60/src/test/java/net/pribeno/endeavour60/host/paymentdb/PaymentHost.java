package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;

/** What the payment and expediting job tests share: unique keys, list reads, the services' form posts. */
public abstract class PaymentHost extends HostTest {
	protected static final String SERVICES = "/endeavourservices60";
	private static String accountant;

	/** A project number (or other key) no other test uses. */
	protected static String key(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A new person of the directory (password PASSWORD) with an employee record, as the company's staff are, whose portal role gives
	 *  the menu rights named (e.g. PaymentInvoices_Edit); the full name. */
	protected static String employee(final String first, final String last, final String... menuRights) throws Exception {
		String user = "CN=" + first + " " + last + "/O=local", role = last + " role";
		Document roleDoc = document(database("InternalDashboardDB"), "Role", "RoleName", role, "ProjectAccess", "All");
		for(String right : menuRights) {
			roleDoc.replaceItemValue(right, "Y");
		}
		roleDoc.save();
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", user, "HTTPPassword", server().hashPassword(PASSWORD));
		document(database("EmpExpDB"), "Employee", "FirstName", first, "LastName", last, "NotesName", user, "EmployeeID", key("E"), "PortalRole", role);
		return user;
	}

	/** The accounting clerk: an employee whom the payment database's ACL (the test seed) gives the [Accounting] role. */
	protected static synchronized String accountant() throws Exception {
		if(accountant == null) {
			accountant = employee("Ada", "Accountant", "PaymentInvoices_Edit");
		}
		return accountant;
	}

	/** A GET of a service as another person. */
	protected static HttpResponse<String> getAs(final String user, final String path) throws Exception {
		return send(user, "GET", path, "application/json", null);
	}

	/** Posts the one form field {@code json} to a service as another person. */
	protected static HttpResponse<String> postJsonAs(final String user, final String path, final String json) throws Exception {
		return formAs(user, path, "json", json);
	}

	/** Posts url-encoded form fields (name, value, ...) to a service as another person. */
	protected static HttpResponse<String> formAs(final String user, final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return send(user, "POST", path, "application/x-www-form-urlencoded", body.toString());
	}

	/** Posts a multipart form as another person: name/value pairs, a byte[] value is a file (name "field=file.pdf"). */
	protected static HttpResponse<String> multipartAs(final String user, final String path, final Object... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			String[] name = ((String)nameValues[i]).split("=", 2);
			body.append("--XYZ\r\nContent-Disposition: form-data; name=\"").append(name[0]).append('"')
				.append(name.length > 1 ? "; filename=\"" + name[1] + "\"\r\nContent-Type: application/pdf" : "").append("\r\n\r\n")
				.append(nameValues[i + 1] instanceof byte[] ? new String((byte[])nameValues[i + 1], StandardCharsets.ISO_8859_1) : nameValues[i + 1]).append("\r\n");
		}
		return sendBytes(user, "POST", path, "multipart/form-data; boundary=XYZ", body.append("--XYZ--\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Calls a service as another person with a body of the content type given (null: none). */
	protected static HttpResponse<String> send(final String user, final String method, final String path, final String type, final String body) throws Exception {
		return sendBytes(user, method, path, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	/** Calls a service as another person with a body of bytes of the content type given (null: none). */
	protected static HttpResponse<String> sendBytes(final String user, final String method, final String path, final String type, final byte[] body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri(SERVICES + path))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.header("Accept", "application/json").header("Content-Type", type)
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A new project in ProjectDB (in progress); its number. */
	protected static String project(final String prefix) throws Exception {
		String no = key(prefix);
		document(database("ProjectDB"), "Project", "ProjectNo", no, "ProjectName", "Project " + no, "DocID", newId(), "ProjectStatus", "In Progress", "SalesTaxRate", 8.25);
		return no;
	}

	/** A vendor contract of the project in ContractDB, as invoices and pay apps are written against; its DocID. */
	protected static String vendorContract(final String project, final String vendor, final String contractNo) throws Exception {
		String id = newId();
		document(database("ContractDB"), "VendorContract", "ProjectNo", project, "DocID", id, "VendorContractNo", contractNo, "VendorName", vendor,
			"VendorDocID", newId(), "VendorContractName", vendor + " subcontract", "Status", "Approved");
		return id;
	}

	/** The rows of a list resource (a 200 answer, as a JSON array). */
	protected static JsonArray list(final String path) throws Exception {
		HttpResponse<String> response = get(SERVICES + path);
		assertEquals(200, response.statusCode(), response.body());
		return (JsonArray)structure(response);
	}

	/** The document rows of a list, without its category rows. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		return list(path).stream().map(JsonObject.class::cast).filter(o -> !o.getBoolean("category", false)).toList();
	}

	/** Posts the one form field {@code json} to a service, as the web UI does. */
	protected static HttpResponse<String> postJson(final String path, final String json) throws Exception {
		return form(SERVICES + path, "json", json);
	}
}
