/*
 * Checks that an announcement is read by its DocID and that the role list includes Subcontractor.
 * It also checks that creating an announcement without administrator access is refused.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnnouncementResourceTest extends CoreTest {
	@Test
	void readsAnAnnouncementAndOnlyAnAdministratorWrites() throws Exception {
		String docId = newId();
		document(database("ExtPortal2DB"), "Announcement", "DocID", docId, "Number", "0201", "InUse", "Yes", "Roles", "Owner", "Subject", "Portal upgrade");
		// The unid parameter is the announcement's DocID value.
		var announcement = get(SERVICES + "/external/announcement?unid=" + docId);
		assertEquals("Portal upgrade", json(announcement).getString("subject"));
		assertTrue(structure(get(SERVICES + "/external/announcement/roleList")).toString().contains("\"Subcontractor\""));
		var create = form(SERVICES + "/external/announcement/create", "json", "{\"subject\":\"New portal\",\"roleList\":[\"Owner\"]}");
		// The test user is not an administrator, so create answers 422 with the refusal message in
		// the body.
		assertEquals(422, create.statusCode());
		assertTrue(create.body().contains("Need Administrator Access to create announcements!"), create.body());
	}
}
