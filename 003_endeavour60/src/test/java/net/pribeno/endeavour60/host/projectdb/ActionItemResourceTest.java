/*
 * Exercises action items through the service: create posts JSON and returns the new UNID, and item
 * reads it back and requires status 200. The tests check numbering per project and that the
 * company name is resolved from a directory DocID. They also check that bulk updates need the edit
 * right, that closing needs a resolution, and that comments are refused once an item is closed.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** An action item: created through the service (numbered per project, assigned to a directory company), updated, commented on. */
class ActionItemResourceTest extends ProjectHost {
	private static String create(final String projectNo, final String org, final String subject) throws Exception {
		return create(projectNo, org, subject, "Test User");
	}

	private static String create(final String projectNo, final String org, final String subject, final String responsible) throws Exception {
		// The body is built by joining strings, so subject, company and responsible must contain
		// no quotes or backslashes. The due date and item date are fixed, and critical is always
		// true.
		HttpResponse<String> response = postJson("/projects/actionItem/create", "{\"projectNo\":\"" + projectNo + "\",\"form\":\"ActionItem\","
			+ "\"subject\":\"" + subject + "\",\"description\":\"Loose rail on level 2\",\"dueDate\":\"2026-12-20\",\"itemDate\":\"2026-12-01\","
			+ "\"responsible\":[\"" + responsible + "\"],\"itemTypeList\":[\"Punch Item\"],\"assignedToCompanyId\":\"" + org + "\",\"critical\":true}");
		return json(response).getString("unid");
	}

	private static JsonObject item(final String unid) throws Exception {
		HttpResponse<String> response = get(SERVICES + "/projects/actionItem?unid=" + unid);
		assertEquals(200, response.statusCode(), response.body());
		return json(response);
	}

	@Test
	void createsANumberedItemAssignedToTheCompany() throws Exception {
		String projectNo = key("AI");
		project(projectNo, "Main Street Tower");
		String org = organization("Acme Steel").getItemValueString("DocID");
		// The first item of a new project gets number 1, and the next create on the same project
		// gets 2, as checked at the end.
		JsonObject first = item(create(projectNo, org, "Fix railing"));
		assertEquals(1, first.getInt("itemNo"));
		// The create body sends only the company's DocID, yet the item reports the company's name.
		assertEquals("Acme Steel", first.getString("assignedToCompany"));
		// projectText joins the project number and the project name with " - ".
		assertEquals(projectNo + " - Main Street Tower", first.getString("projectText"));
		assertTrue(first.getBoolean("open"));
		assertTrue(first.getBoolean("critical"));
		assertEquals(2, item(create(projectNo, org, "Patch drywall")).getInt("itemNo"));
	}

	@Test
	void multiUpdateChangesTheItemsTheUserMayEditAndClosesOnlyWithAResolution() throws Exception {
		String projectNo = key("AI");
		project(projectNo, "Main Street Tower");
		String org = organization("Acme Steel").getItemValueString("DocID"), editor = person(projectNo, "ActionItems_Edit");
		// The editor, who holds ActionItems_Edit on this project, is made responsible for both
		// items.
		String a = create(projectNo, org, "Fix railing", common(editor)), b = create(projectNo, org, "Patch drywall", common(editor));
		String data = "{\"status\":\"Closed\",\"resolution\":\"Done on site\",\"section\":\"Level 2\"}";
		HttpResponse<String> response = form(SERVICES + "/projects/actionItem/multiUpdate", "unidList", a + "," + b, "data", data);
		assertEquals("0", response.body(), "without the menu right (the author here) nothing is changed");
		response = as(editor, "/projects/actionItem/multiUpdate", "unidList", a, "data", "{\"status\":\"Closed\"}");
		assertEquals(422, response.statusCode());
		assertTrue(response.body().contains("The resolution is required."), "closing needs a resolution");
		// With a resolution the editor changes both items, and the body is the count of changed
		// items, "2".
		response = as(editor, "/projects/actionItem/multiUpdate", "unidList", a + "," + b, "data", data);
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("2", response.body());
		JsonObject closed = item(b);
		assertFalse(closed.getBoolean("open"));
		assertEquals("Done on site", closed.getString("resolution"));
		assertEquals("Level 2", closed.getString("section"));
		// Only the date prefix is compared, since LocalDate.now() formats as yyyy-MM-dd.
		assertTrue(closed.getString("completionDate").startsWith(LocalDate.now().toString()), closed.toString());
	}

	@Test
	void externalCommentsOnlyOnOpenItems() throws Exception {
		String projectNo = key("AI");
		project(projectNo, "Main Street Tower");
		String org = organization("Acme Steel").getItemValueString("DocID");
		String editor = person(projectNo, "ActionItems_Edit");
		// open keeps the default responsible. closed goes to the editor, who closes it with a
		// resolution so that it really is Closed before anyone comments on it.
		String open = create(projectNo, org, "Fix railing"), closed = create(projectNo, org, "Patch drywall", common(editor));
		assertEquals("1", as(editor, "/projects/actionItem/multiUpdate", "unidList", closed, "data",
			"{\"status\":\"Closed\",\"resolution\":\"Replaced\"}").body());
		// The comment is posted by the default user, who lacked the edit right in the previous
		// test; on an open item it still succeeds.
		HttpResponse<String> response = form(SERVICES + "/projects/actionItem/addExternalComment", "unid", open, "comment", "Rail ordered");
		assertTrue(json(response).getBoolean("success"), response.body());
		assertTrue(item(open).toString().contains("Rail ordered"));
		// The same request on a closed item is refused with status 422 rather than a body with
		// success false.
		response = form(SERVICES + "/projects/actionItem/addExternalComment", "unid", closed, "comment", "Too late");
		assertEquals(422, response.statusCode(), response.body());
		assertTrue(response.body().contains("The Action Item is Closed."), response.body());
	}
}
