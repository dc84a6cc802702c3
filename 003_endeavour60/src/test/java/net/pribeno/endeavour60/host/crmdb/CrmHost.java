package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

/** What the CRM, risk, print, plan, projections and document library tests share. */
public abstract class CrmHost extends HostTest {
	protected static final String S = "/endeavourservices60";
	private static URI root;

	/** A key (project number, name) no other test uses. */
	protected static String key(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Saves a document of the form with a new DocID in the database of the key; the document. */
	protected static Document saved(final String dbKey, final String form, final Object... items) throws Exception {
		Object[] all = Arrays.copyOf(items, items.length + 2);
		all[items.length] = "DocID";
		all[items.length + 1] = newId();
		return document(database(dbKey), form, all);
	}

	/** The stored document of a DocID. */
	protected static Document stored(final String dbKey, final String docId) throws Exception {
		return database(dbKey).getView("(DocIDs)").getDocumentByKey(docId, true);
	}

	/** The document rows (no categories) of a list. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		HttpResponse<String> response = get(S + path);
		assertEquals(200, response.statusCode(), response.body());
		return structure(response).asJsonArray().stream().map(JsonValue::asJsonObject).filter(o -> !o.getBoolean("category", false)).toList();
	}

	/** The row of a list whose column has the value, or null. */
	protected static JsonObject find(final String path, final String name, final String value) throws Exception {
		return rows(path).stream().filter(o -> value.equals(o.getString(name, null))).findFirst().orElse(null);
	}

	protected static JsonObject row(final String path, final String name, final String value) throws Exception {
		JsonObject row = find(path, name, value);
		return row == null ? fail("no row " + name + "=" + value + " in " + path) : row;
	}

	/** The CRM's lost statuses (as the CRM's references give them), set once for every test. */
	protected static void crmReferences() throws Exception {
		references("CRMDB", "LostStatuses", List.of("Lost", "Dead"));
		references("CRMDB", "HistoricalStatus", List.of("Lost", "Dead", "Complete"));
	}

	/** An opportunity (form Project) of CRMDB with the items its form writes, the team Test User's; its document. */
	protected static Document opportunity(final String name, final String status, final Object... items) throws Exception {
		Object[] all = Arrays.copyOf(new Object[] {"ProjectName", name, "ProjectStatus", status, "ProjectCity", "Austin", "ProjectState", "TX",
			"ClientName", "Hill Country Holdings", "OfficeName", "Austin Office", "PercentChance", 0.5, "ProjectedAmt", 2500000.0,
			"BuildingType", List.of("Office", "Retail"), "SrProjectManager", List.of(USER), "ProjectTeam", List.of(USER)}, 22 + items.length);
		System.arraycopy(items, 0, all, 22, items.length);
		return saved("CRMDB", "Project", all);
	}

	/** Posts the one form field json to a service, as the web UI does. */
	protected static HttpResponse<String> postJson(final String path, final String json) throws Exception {
		return form(S + path, "json", json);
	}

	/** Calls the program as another person (password PASSWORD): a GET, or with a content type a call with that body. */
	protected static HttpResponse<String> as(final String user, final String method, final String path, final String contentType, final String body)
		throws Exception {
		if(root == null) {
			root = get(S + "/version").uri();
		}
		HttpRequest.Builder request = HttpRequest.newBuilder(root.resolve(path)).header("Authorization", "Basic "
			+ Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if(contentType != null) {
			request.header("Content-Type", contentType);
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A person of their own: directory entry (with the items given), employee record and a portal role with the menu rights given; their name. */
	protected static String person(final List<String> menuRights, final Object... items) throws Exception {
		String common = key("Crm"), name = "CN=" + common + "/O=local";
		Document person = document(server().getDatabase("", "names.nsf"), "Person", "FullName", name, "ShortName", common, "HTTPPassword",
			server().hashPassword(PASSWORD));
		for(int i = 0; i < items.length; i += 2) {
			person.replaceItemValue((String)items[i], items[i + 1]);
		}
		person.save();
		Document role = document(database("InternalDashboardDB"), "Role", "RoleName", common + " Role", "ProjectAccess", "Project Team");
		for(String right : menuRights) {
			role.replaceItemValue(right, "Y");
		}
		role.save();
		document(database("EmpExpDB"), "Employee", "FirstName", "Crm", "LastName", common, "NotesName", name, "PortalRole", common + " Role",
			"DocID", newId());
		return name;
	}

	/** A project in progress (ProjectDB) at 100 Main St, Austin; its document. */
	protected static Document project(final String projectNo) throws Exception {
		return saved("ProjectDB", "Project", "ProjectNo", projectNo, "ProjectName", "Project " + projectNo, "ProjectStatus", "In Progress", "Mobilized", "Y",
			"ProjectAddress1", "100 Main St", "ProjectCity", "Austin", "ProjectState", "TX", "ProjectZip", "78701");
	}

	/** A person of their own (directory entry, employee record with more items as given) whose current project is the one given; their name. */
	protected static String onProject(final String projectNo, final Object... employeeItems) throws Exception {
		String common = key("Crm"), name = "CN=" + common + "/O=local";
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", name, "ShortName", common, "HTTPPassword", server().hashPassword(PASSWORD));
		Document employee = document(database("EmpExpDB"), "Employee", "FirstName", "Crm", "LastName", common, "NotesName", name, "LastProject",
			projectNo + " - Current", "DocID", newId());
		for(int i = 0; i < employeeItems.length; i += 2) {
			employee.replaceItemValue((String)employeeItems[i], employeeItems[i + 1]);
		}
		employee.save();
		return name;
	}

	/** The document rows of a list as the person given sees it. */
	protected static List<JsonObject> rowsAs(final String user, final String path) throws Exception {
		HttpResponse<String> response = as(user, "GET", S + path, null, null);
		assertEquals(200, response.statusCode(), response.body());
		return Json.createReader(new StringReader(response.body())).readArray().stream().map(JsonValue::asJsonObject)
			.filter(o -> !o.getBoolean("category", false)).toList();
	}

}
