/*
 * Checks announcements for a role and the unread ones for a contact. Both announcements are listed
 * under Subcontractor, and after one is marked read only the other stays unread for that contact.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class AnnouncementsResourceTest extends CoreTest {
	@Test
	void listsARolesAnnouncementsAndWhatAContactHasNotRead() throws Exception {
		String safety = newId(), holiday = newId(), contact = newId();
		document(database("ExtPortal2DB"), "Announcement", "DocID", safety, "Number", "0101", "InUse", "Yes", "Audience", "Subcontractor",
			"Subject", "Site safety week");
		document(database("ExtPortal2DB"), "Announcement", "DocID", holiday, "Number", "0102", "InUse", "Yes", "Audience", "Subcontractor",
			"Subject", "Holiday hours");
		// The contact is a Subcontractor, the same audience as the two announcements.
		document(database("OrgDB"), "Contact", "DocID", contact, "FullName", "Sam Reyes", "Relationship", "Subcontractor");

		var list = structure(get(SERVICES + "/external/announcements?category=Subcontractor")).asJsonArray();
		assertTrue(list.stream().map(v -> v.asJsonObject().getString("subject")).toList().containsAll(List.of("Site safety week", "Holiday hours")));

		// Marking read takes the contact's and the announcement's DocID and answers the text
		// "true".
		assertEquals("true", form(SERVICES + "/external/announcements/markRead", "contactId", contact, "announcementId", safety).body());
		var unread = structure(get(SERVICES + "/external/announcements/unread?contactId=" + contact)).asJsonArray();
		List<String> subjects = unread.stream().map(v -> v.asJsonObject().getString("subject")).toList();
		// The read announcement must be gone and the other still present, whatever other
		// announcements are listed.
		assertTrue(subjects.contains("Holiday hours") && !subjects.contains("Site safety week"), subjects.toString());
	}
}
