package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

import net.pribeno.endeavour60.host.HostTest;

/** What the project job tests share: unique project numbers, a project profile, list reads, form posts. */
public abstract class ProjectHost extends HostTest {
	protected static final String SERVICES = "/endeavourservices60";
	private static URI root;

	/** A project number (or other key) no other test uses. */
	protected static String key(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	protected static Database projectDb() throws Exception {
		return database("ProjectDB");
	}

	/** A project profile in progress, with more items (name/value pairs) as given. */
	protected static Document project(final String projectNo, final String name, final Object... more) throws Exception {
		Document doc = document(projectDb(), "Project", "ProjectNo", projectNo, "ProjectName", name, "ProjectStatus", "In Progress",
			"Mobilized", "Y", "ProjectCity", "Springfield", "ProjectState", "IL", "DocID", newId());
		for(int i = 0; i < more.length; i += 2) {
			doc.replaceItemValue((String)more[i], more[i + 1]);
		}
		doc.save();
		return doc;
	}

	/** The picker entry of an organization, as the forms post it. */
	protected static String pickerEntry(final Document org) {
		return "{\"type\":\"ORGANIZATION\",\"dbKey\":\"OrgDB\",\"unid\":\"" + org.getUniversalID() + "\",\"docId\":\""
			+ org.getItemValueString("DocID") + "\",\"orgDocId\":\"" + org.getItemValueString("DocID") + "\",\"name\":\""
			+ org.getItemValueString("CompanyName") + "\",\"companyName\":\"" + org.getItemValueString("CompanyName") + "\",\"empty\":false}";
	}

	/** A day as the forms keep dates: its start in the default zone. */
	protected static java.util.Date day(final String isoDate) {
		return java.util.Date.from(java.time.LocalDate.parse(isoDate).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
	}

	/** A project's daily report of a day (with its DocID). */
	protected static Document diary(final String projectNo, final String isoDate) throws Exception {
		return document(projectDb(), "Diary", "ProjectNo", projectNo, "DiaryDate", day(isoDate), "DiaryDateSearch",
			java.time.LocalDate.parse(isoDate).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")), "Status", "INCOMPLETE", "DocID", newId());
	}

	/** A task of the project's imported schedule, planned for the days given, with more items (name/value pairs) as given. */
	protected static Document task(final String projectNo, final String taskId, final String description, final String planStart, final String planFinish,
		final Object... more) throws Exception {
		Document doc = document(projectDb(), "Task", "ProjectNo", projectNo, "WBSPath", "Building~Level 1", "TaskID", taskId, "TaskDesc", description,
			"Source", "Schedule", "PlanStartDate", day(planStart), "PlanFinishDate", day(planFinish), "PercentComplete", 0.0, "DocID", newId());
		for(int i = 0; i < more.length; i += 2) {
			doc.replaceItemValue((String)more[i], more[i + 1]);
		}
		doc.save();
		return doc;
	}

	/** A photograph of a daily report, its picture and thumbnail attached as the forms attach them. */
	protected static Document photograph(final Document diary, final String caption) throws Exception {
		Document photo = document(projectDb(), "Photo", "ProjectNo", diary.getItemValueString("ProjectNo"), "DiaryDate", diary.getItemValue("DiaryDate"),
			"DiaryDocID", diary.getItemValueString("DocID"), "Caption", caption, "MaterialArea", "Main", "Photographer", "Ann Lee", "DocID", newId());
		java.nio.file.Path file = java.nio.file.Files.createTempDirectory("photo").resolve(caption.replace(' ', '_') + ".png");
		java.nio.file.Files.write(file, png());
		photo.createRichTextItem("Photograph").embedObject(1454, "", file.toString(), null);
		java.nio.file.Path thumb = java.nio.file.Files.write(file.resolveSibling("thumb" + file.getFileName()), png());
		photo.createRichTextItem("Thumbnail").embedObject(1454, "", thumb.toString(), null);
		photo.save();
		return photo;
	}

	/** A small PNG picture. */
	protected static byte[] png() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The common name of a person made by {@link #person}. */
	protected static String common(final String user) {
		return user.substring(3, user.indexOf('/'));
	}

	/** An organization of the directory (OrgDB), with a DocID of its own. */
	protected static Document organization(final String name) throws Exception {
		return document(database("OrgDB"), "Organization", "CompanyName", name, "DocID", newId(), "Status", "Active");
	}

	/** A person of their own (directory entry, employee record, a role giving the menu rights named) whose current project is the one given. */
	protected static String person(final String projectNo, final String... menuRights) throws Exception {
		String common = key("Pat"), name = "CN=" + common + "/O=local";
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", name, "ShortName", common, "HTTPPassword",
			server().hashPassword(PASSWORD));
		Document role = document(database("InternalDashboardDB"), "Role", "RoleName", common + " Role", "ProjectAccess", "Project Team");
		for(String right : menuRights) {
			role.replaceItemValue(right, "Y");
		}
		role.save();
		document(database("EmpExpDB"), "Employee", "FirstName", "Pat", "LastName", common, "NotesName", name,
			"LastProject", projectNo + " - Current", "PortalRole", common + " Role", "DocID", newId());
		return name;
	}

	/** Posts an HTML form (name/value pairs) to a service as the person given; with no pairs, a GET. */
	protected static HttpResponse<String> as(final String user, final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return as(user, path, nameValues.length == 0 ? null : "", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Calls a service as the person given: a GET without a boundary, else a POST of a URL-encoded ("") or multipart body. */
	private static HttpResponse<String> as(final String user, final String path, final String boundary, final byte[] body) throws Exception {
		return send(user, boundary == null ? "GET" : "POST", path, boundary == null ? null : boundary.isEmpty()
			? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=" + boundary, body);
	}

	/** Posts an HTML form as the test person and returns the answer's bytes (a file download). */
	protected static byte[] download(final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpResponse<byte[]> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(get(SERVICES + "/version").uri().resolve(SERVICES + path))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
			HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
		return response.body();
	}

	/** Deletes through a service as the person given. */
	protected static HttpResponse<String> deleteAs(final String user, final String path) throws Exception {
		return send(user, "DELETE", path, null, null);
	}

	private static HttpResponse<String> send(final String user, final String method, final String path, final String type, final byte[] body) throws Exception {
		if(root == null) {
			root = get(SERVICES + "/version").uri();
		}
		HttpRequest.Builder request = HttpRequest.newBuilder(root.resolve(SERVICES + path)).header("Authorization", "Basic "
			+ Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		if(type != null) {
			request.header("Content-Type", type);
		}
		request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts a multipart form as the test person: text parts, or a file part for a (file name, {@code byte[]}) entry value. */
	protected static HttpResponse<String> multipart(final String path, final Object... nameValues) throws Exception {
		return multipartAs(USER, path, nameValues);
	}

	/** Posts a multipart form as the person given. */
	protected static HttpResponse<String> multipartAs(final String user, final String path, final Object... nameValues) throws Exception {
		String boundary = "----" + key("part");
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		for(int i = 0; i < nameValues.length; i += 2) {
			Map.Entry<?, ?> file = nameValues[i + 1] instanceof Map.Entry<?, ?> e ? e : null;
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\""
				+ (file != null ? "; filename=\"" + file.getKey() + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
			body.write(file != null ? (byte[])file.getValue() : String.valueOf(nameValues[i + 1]).getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return as(user, path, boundary, body.toByteArray());
	}

	/** The document rows of a list read as the person given. */
	protected static List<JsonObject> rowsAs(final String user, final String path) throws Exception {
		HttpResponse<String> response = as(user, path);
		assertEquals(200, response.statusCode(), response.body());
		return ((JsonArray)structure(response)).stream().map(JsonObject.class::cast).filter(o -> !o.getBoolean("category", false)).toList();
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
