package net.pribeno.endeavour60.host.contractdb;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.BeforeAll;

/**
 * What the ContractDB job tests share: a contract manager (an employee whose portal role gives the contract menus'
 * edit rights, and project manager of the projects made here), who makes the calls; documents with their DocID.
 */
abstract class ContractDBTest extends HostTest {
	static final String API = "/endeavourservices60/contracts/";
	static final String PM = "CN=Pat Manager/O=local";
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static URI base;

	@BeforeAll
	static synchronized void contractManager() throws Exception {
		if(base == null) {
			base = get("/").uri();
			person(PM, "Contract Manager", "");
			document(database("InternalDashboardDB"), "Role", "RoleName", "Contract Manager", "ProjectAccess", "Team", "VendorContracts_Edit", "Y",
				"BackCharges_Edit", "Y", "PCO_Edit", "Y", "OwnerContract_Edit", "Y", "OwnerSummary_Edit", "Y", "ProjectPhase_Edit", "Y", "Notices_Edit", "Y");
		}
	}

	/** A person of the directory who is an employee with that portal role and last project ("" none). */
	static String person(final String user, final String role, final String lastProject) throws Exception {
		String name = user.substring(3, user.indexOf('/'));
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", user, "HTTPPassword", server().hashPassword(PASSWORD));
		document(database("EmpExpDB"), "Employee", "FirstName", name.split(" ")[0], "LastName", name.split(" ")[1], "NotesName", user,
			"EmployeeName", user, "PortalRole", role, "LastProject", lastProject);
		return user;
	}

	/** Calls the program as the contract manager with a body of that type (none if null). */
	static HttpResponse<String> send(final String method, final String path, final String type, final String body) throws Exception {
		return sendAs(PM, method, path, type, body);
	}

	/** Calls the program as that person with a body of that type (none if null). */
	static HttpResponse<String> sendAs(final String user, final String method, final String path, final String type, final String body) throws Exception {
		return CLIENT.send(HttpRequest.newBuilder(base.resolve(path)).header("Content-Type", type).header("Accept", "application/json, */*;q=0.5")
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)).build(),
			HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> fetch(final String path) throws Exception {
		return send("GET", API + path, "application/json", null);
	}

	/** Posts an HTML form (name/value pairs) as the contract manager. */
	static HttpResponse<String> post(final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return send("POST", API + path, "application/x-www-form-urlencoded", body.toString());
	}

	/** Posts a multipart form of text fields as the contract manager. */
	static HttpResponse<String> multipart(final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append("--XYZ\r\nContent-Disposition: form-data; name=\"").append(nameValues[i]).append("\"\r\n\r\n").append(nameValues[i + 1]).append("\r\n");
		}
		return send("POST", API + path, "multipart/form-data; boundary=XYZ", body.append("--XYZ--\r\n").toString());
	}

	/** Posts a multipart form as the contract manager: text fields (name/value pairs) and the file part "file" (an .xlsx). */
	static HttpResponse<String> upload(final String path, final byte[] file, final String... nameValues) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.write(("--XYZ\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n" + nameValues[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write("--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"items.xlsx\"\r\nContent-Type: application/octet-stream\r\n\r\n"
			.getBytes(StandardCharsets.UTF_8));
		body.write(file);
		body.write("\r\n--XYZ--\r\n".getBytes(StandardCharsets.UTF_8));
		return CLIENT.send(HttpRequest.newBuilder(base.resolve(path)).header("Content-Type", "multipart/form-data; boundary=XYZ").header("Accept", "*/*")
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((PM + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Saves a ContractDB document whose DocID is its UNID. */
	static Document doc(final String form, final Object... items) throws Exception {
		return withDocId(document(database("ContractDB"), form, items));
	}

	private static Document withDocId(final Document doc) {
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.save();
		return doc;
	}

	/** A vendor organization in OrgDB; its DocID. */
	static String vendor(final String name) throws Exception {
		return withDocId(document(database("OrgDB"), "Organization", "CompanyName", name, "OfficeCity", "Denver", "OfficeState", "CO")).getUniversalID();
	}

	/** A project in ProjectDB whose project manager is the contract manager; its DocID. */
	static String project(final String projectNo) throws Exception {
		return withDocId(document(database("ProjectDB"), "Project", "ProjectNo", projectNo, "ProjectName", "Riverside Clinic " + projectNo,
			"ProjectManager_Access", PM, "ProjectStatus", "In Progress")).getUniversalID();
	}

	/** The ContractDB document of that DocID, as saved now. */
	static Document read(final String docId) throws Exception {
		return database("ContractDB").getDocumentByUNID(docId);
	}

	static JsonObject ok(final HttpResponse<String> response) {
		if(response.statusCode() != 200) {
			throw new AssertionError(response.statusCode() + " " + response.body().replaceAll("\"  at (?!net.pribeno)[^\"]*\",?", ""));
		}
		return json(response);
	}
}
