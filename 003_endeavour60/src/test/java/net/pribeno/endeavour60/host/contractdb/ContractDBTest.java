package net.pribeno.endeavour60.host.contractdb;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.HostTest;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.BeforeAll;

/**
 * What the ContractDB job tests share: a contract manager (an employee whose portal role gives the contract menus'
 * edit rights, and project manager of the projects made here), who makes the calls; documents with their DocID.
 */
abstract class ContractDBTest extends HostTest {
	/**
	 * The prefix of every contract service path. fetch, post and multipart add it; upload does
	 * not.
	 */
	static final String API = "/endeavourservices60/contracts/";
	static final String PM = "CN=Pat Manager/O=local";
	private static boolean made;

	@BeforeAll
	static synchronized void contractManager() throws Exception {
		if(!made) {
			made = true;
			person(PM, "Contract Manager", "");
			// The edit flags give the contract menus' edit rights to anyone holding the Contract
			// Manager portal role.
			document(database("InternalDashboardDB"), "Role", "RoleName", "Contract Manager", "ProjectAccess", "Team", "VendorContracts_Edit", "Y",
				"BackCharges_Edit", "Y", "PCO_Edit", "Y", "OwnerContract_Edit", "Y", "OwnerSummary_Edit", "Y", "ProjectPhase_Edit", "Y", "Notices_Edit", "Y");
		}
	}

	/** A person of the directory who is an employee with that portal role and last project ("" none). */
	static String person(final String user, final String role, final String lastProject) throws Exception {
		// Takes the common name between "CN=" and the first '/' and splits it at spaces, so
		// "CN=First Last/O=local" gives First and Last. A one-word name throws
		// ArrayIndexOutOfBoundsException.
		String[] name = user.substring(3, user.indexOf('/')).split(" ");
		return person(user, null, List.of(), "FirstName", name[0], "LastName", name[1], "EmployeeName", user, "PortalRole", role, "LastProject", lastProject);
	}

	/** Calls the program as the contract manager with a body of that type (none if null). */
	static HttpResponse<String> send(final String method, final String path, final String type, final String body) throws Exception {
		return sendAs(PM, method, path, type, body);
	}

	/** Calls the program as that person with a body of that type (none if null). */
	static HttpResponse<String> sendAs(final String user, final String method, final String path, final String type, final String body) throws Exception {
		// The body is sent as UTF-8; null sends no body.
		return send(user, method, path, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> fetch(final String path) throws Exception {
		// A GET as the contract manager, with the path taken relative to API.
		return send("GET", API + path, "application/json", null);
	}

	/** Posts an HTML form (name/value pairs) as the contract manager. */
	static HttpResponse<String> post(final String path, final String... nameValues) throws Exception {
		// nameValues alternate between name and value; a name may repeat, as projectNoList does
		// for several projects.
		return send(PM, "POST", API + path, "application/x-www-form-urlencoded", formBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts a multipart form (as {@link #multipartBody}) as the contract manager. */
	static HttpResponse<String> multipart(final String path, final Object... nameValues) throws Exception {
		return send(PM, "POST", API + path, MULTIPART, multipartBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts a multipart form as the contract manager: text fields (name/value pairs) and the file part "file" (an .xlsx). */
	static HttpResponse<String> upload(final String path, final byte[] file, final String... nameValues) throws Exception {
		List<Object> parts = new ArrayList<>(List.of(nameValues));
		// The file part always goes last, named "file" with the file name items.xlsx.
		parts.addAll(List.of("file", Map.entry("items.xlsx", file)));
		// The path is used as given, so callers add API themselves.
		return send(PM, "POST", path, MULTIPART, multipartBody(parts.toArray()), HttpResponse.BodyHandlers.ofString());
	}

	/** A spreadsheet of the sheets named, the first holding the rows of cells (text or numbers). */
	static byte[] xlsx(final Object[][] cells, final String... sheets) throws Exception {
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try(XSSFWorkbook workbook = new XSSFWorkbook()) {
			for(String sheet : sheets) {
				// Every sheet is created before any row, so sheet order follows the names; only
				// the first sheet gets cells.
				workbook.createSheet(sheet);
			}
			for(int r = 0; r < cells.length; r++) {
				Row row = workbook.getSheetAt(0).createRow(r);
				for(int c = 0; c < cells[r].length; c++) {
					// Only Double cells become numbers and anything else is cast to String, so an
					// Integer cell throws ClassCastException.
					if(cells[r][c] instanceof Double d) { row.createCell(c).setCellValue(d); } else { row.createCell(c).setCellValue((String)cells[r][c]); }
				}
			}
			workbook.write(xlsx);
		}
		return xlsx.toByteArray();
	}

	/** Saves a ContractDB document whose DocID is its UNID. */
	static Document doc(final String form, final Object... items) throws Exception {
		return withDocId(document(database("ContractDB"), form, items));
	}

	private static Document withDocId(final Document doc) {
		// Items that point at this document by DocID, such as CCRDocID or CCRItemDocID, then match
		// its UNID; it is saved again to keep the DocID.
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

	/**
	 * Any status other than 200 fails the test; a 200 reply with success false is left to the
	 * caller to check.
	 */
	static JsonObject ok(final HttpResponse<String> response) {
		if(response.statusCode() != 200) {
			// Drops stack frame strings outside net.pribeno so a failure shows only this program's
			// frames.
			throw new AssertionError(response.statusCode() + " " + response.body().replaceAll("\"  at (?!net.pribeno)[^\"]*\",?", ""));
		}
		return json(response);
	}
}
