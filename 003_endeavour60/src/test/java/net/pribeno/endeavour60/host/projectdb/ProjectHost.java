package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;

import net.pribeno.endeavour60.host.HostTest;

/** What the project job tests share: a project profile and its documents, list reads and posts as another person. */
public abstract class ProjectHost extends HostTest {
	protected static Database projectDb() throws Exception {
		return database("ProjectDB");
	}

	/** A project profile in progress, with more items (name/value pairs) as given. */
	protected static Document project(final String projectNo, final String name, final Object... more) throws Exception {
		Document doc = document(projectDb(), "Project", "ProjectNo", projectNo, "ProjectName", name, "ProjectStatus", "In Progress",
			"Mobilized", "Y", "DocID", newId());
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
		// DiaryDateSearch holds the day as text, so 2026-03-02 becomes 03/02/2026.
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
		// The file name comes from the caption with spaces turned to underscores, so East wall
		// becomes East_wall.png and thumbEast_wall.png.
		Document photo = document(projectDb(), "Photo", "ProjectNo", diary.getItemValueString("ProjectNo"), "DiaryDate", diary.getItemValue("DiaryDate"),
			"DiaryDocID", diary.getItemValueString("DocID"), "Caption", caption, "MaterialArea", "Main", "Photographer", "Ann Lee", "DocID", newId());
		// Each photo gets a fresh temporary folder, so two photos with the same caption do not
		// overwrite each other's file.
		java.nio.file.Path file = java.nio.file.Files.createTempDirectory("photo").resolve(caption.replace(' ', '_') + ".png");
		java.nio.file.Files.write(file, png(40, 30));
		photo.createRichTextItem("Photograph").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), null);
		// The thumbnail has the same 40 by 30 picture as the photo.
		java.nio.file.Path thumb = java.nio.file.Files.write(file.resolveSibling("thumb" + file.getFileName()), png(40, 30));
		photo.createRichTextItem("Thumbnail").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", thumb.toString(), null);
		photo.save();
		return photo;
	}

	/** The common name of a person made by {@link #person}. */
	protected static String common(final String user) {
		// The name must start with the three characters CN= and contain a slash. CN=X/O=local
		// gives X, and a name with no slash throws StringIndexOutOfBoundsException.
		return user.substring(3, user.indexOf('/'));
	}

	/** An organization of the directory (OrgDB), with a DocID of its own. */
	protected static Document organization(final String name) throws Exception {
		return document(database("OrgDB"), "Organization", "CompanyName", name, "DocID", newId(), "Status", "Active");
	}

	/** A person of their own (directory entry, employee record, a role giving the menu rights named) whose current project is the one given. */
	protected static String person(final String projectNo, final String... menuRights) throws Exception {
		// key gives each person a common name of their own. LastProject marks the given project as
		// current for services called without a projectNo.
		String common = key("Pat");
		return person("CN=" + common + "/O=local", "Project Team", List.of(menuRights), "FirstName", "Pat", "LastName", common,
			"LastProject", projectNo + " - Current", "DocID", newId());
	}

	/** Posts an HTML form (name/value pairs) to a service as the person given; with no pairs, a GET. */
	protected static HttpResponse<String> as(final String user, final String path, final String... nameValues) throws Exception {
		// With no pairs this always sends a GET, so a form post with no fields cannot be made
		// through this method.
		return nameValues.length == 0 ? send(user, "GET", SERVICES + path, null, null, HttpResponse.BodyHandlers.ofString())
			: send(user, "POST", SERVICES + path, "application/x-www-form-urlencoded", formBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts an HTML form as the test person and returns the answer's bytes (a file download). */
	protected static byte[] download(final String path, final String... nameValues) throws Exception {
		// A status other than 200 fails here, and the body is shown as UTF-8 text to explain the
		// failure.
		HttpResponse<byte[]> response = send(USER, "POST", SERVICES + path, "application/x-www-form-urlencoded", formBody(nameValues),
			HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
		return response.body();
	}

	/** Deletes through a service as the person given. */
	protected static HttpResponse<String> deleteAs(final String user, final String path) throws Exception {
		return send(user, "DELETE", SERVICES + path, null, null, HttpResponse.BodyHandlers.ofString());
	}

	/** Posts a multipart form (as {@link #multipartBody}) as the test person. */
	protected static HttpResponse<String> multipart(final String path, final Object... nameValues) throws Exception {
		return multipartAs(USER, path, nameValues);
	}

	/** Posts a multipart form as the person given. */
	protected static HttpResponse<String> multipartAs(final String user, final String path, final Object... nameValues) throws Exception {
		return send(user, "POST", SERVICES + path, MULTIPART, multipartBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** The document rows of a list read as the person given. */
	protected static List<JsonObject> rowsAs(final String user, final String path) throws Exception {
		return rows(as(user, path));
	}

	/** The document rows of a list, without its category rows. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		return rows(get(SERVICES + path));
	}
}
