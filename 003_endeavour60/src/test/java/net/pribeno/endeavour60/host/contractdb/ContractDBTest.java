package net.pribeno.endeavour60.host.contractdb;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;

/** What the ContractDB job tests share: documents with their DocID, as the forms save them. */
abstract class ContractDBTest extends HostTest {
	static final String API = "/endeavourservices60/contracts/";

	/** Saves a ContractDB document whose DocID is its UNID. */
	static Document doc(final String form, final Object... items) throws Exception {
		Document doc = document(database("ContractDB"), form, items);
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.save();
		return doc;
	}

	/** A vendor organization in OrgDB; its DocID. */
	static String vendor(final String name) throws Exception {
		Document org = document(database("OrgDB"), "Organization", "CompanyName", name, "OfficeCity", "Denver", "OfficeState", "CO");
		org.replaceItemValue("DocID", org.getUniversalID());
		org.save();
		return org.getUniversalID();
	}

	/** A project in ProjectDB whose project manager is the test person; its DocID. */
	static String project(final String projectNo) throws Exception {
		Document project = document(database("ProjectDB"), "Project", "ProjectNo", projectNo, "ProjectName", "Riverside Clinic " + projectNo,
			"ProjectManager_Access", USER, "ProjectStatus", "In Progress");
		project.replaceItemValue("DocID", project.getUniversalID());
		project.save();
		return project.getUniversalID();
	}

	/** The ContractDB document of that DocID, as saved now. */
	static Document read(final String docId) throws Exception {
		return database("ContractDB").getDocumentByUNID(docId);
	}

	/** Posts a multipart form body as the test person. */
	static HttpResponse<String> multipart(final String path, final String boundary, final String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(get("/").uri().resolve(path).toString()))
			.header("Content-Type", "multipart/form-data; boundary=" + boundary)
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	static JsonObject ok(final HttpResponse<String> response) {
		if(response.statusCode() != 200) {
			throw new AssertionError(response.statusCode() + " " + response.body().replaceAll("\"  at (?!net.pribeno)[^\"]*\",?", ""));
		}
		return json(response);
	}
}
