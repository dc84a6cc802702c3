/*
 * Checks moving open action items between meetings. A meeting lists its own MeetingItem documents.
 * An open item from an earlier meeting can be added to it and removed again, and throughout it
 * still shows in the meeting it was made in.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The items of a meeting: its own, open items brought in from elsewhere, items taken out. */
class MeetingItemsResourceTest extends ProjectHost {
	/**
	 * Reads the subjects of the items listed under one meeting's category and sorts them, so the
	 * checks do not depend on row order.
	 */
	private static List<String> subjects(final String meetingDocId) throws Exception {
		return rows("/projects/meetingItemList?category=" + meetingDocId).stream().map(o -> o.getString("subject")).sorted().toList();
	}

	@Test
	void bringsOpenItemsInAndTakesThemOut() throws Exception {
		String projectNo = key("MTI");
		Document doc = document(projectDb(), "Meeting", "ProjectNo", projectNo, "Subject", "OAC 4", "MeetingDate", new Date(), "MaterialArea", "Main");
		String meeting = doc.getUniversalID(), earlier = key("MTG");
		// The meeting's DocID is set to its own UNID and saved, so its items can be listed by that
		// category.
		doc.replaceItemValue("DocID", meeting);
		doc.save();
		document(projectDb(), "MeetingItem", "ProjectNo", projectNo, "Subject", "Review shop drawings", "ItemNo", 1, "Status", "Open",
			"MeetingDocID", meeting, "AssignedTo", "Acme Steel");
		// This item belongs to earlier, a meeting id with no document of its own, and has no open
		// meeting yet; its UNID is what the add and remove forms post.
		String open = document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "ItemNo", 2, "Status", "Open",
			"MeetingDocID", earlier, "OpenMeetingDocID", "").getUniversalID();
		assertEquals(List.of("Review shop drawings"), subjects(meeting));
		HttpResponse<String> response = form(SERVICES + "/projects/meetingItemList/addOpenItems", "itemIdList", open, "meetingId", meeting);
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(List.of("Fix railing", "Review shop drawings"), subjects(meeting));
		assertEquals(List.of("Fix railing"), subjects(earlier), "it stays in the meeting it was made in");
		response = form(SERVICES + "/projects/meetingItemList/removeItems", "itemIdList", open, "meetingId", meeting);
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(List.of("Review shop drawings"), subjects(meeting));
	}
}
