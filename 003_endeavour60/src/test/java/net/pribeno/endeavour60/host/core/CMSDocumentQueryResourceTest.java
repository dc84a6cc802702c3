package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

class CMSDocumentQueryResourceTest extends CoreTest {
	@Test
	void findsBusinessObjectsOfAClass() throws Exception {
		String unid = document(database("ProjectDB"), "ActionItem", "DocID", newId(), "ProjectNo", "4711-014", "Subject", "Scaffold permit",
			"ItemText", "Renew the scaffold permit at gridline Q7", "ItemNo", 7).getUniversalID();
		// Another form that also mentions Q7; the class in the path limits the query, so only the
		// action item comes back.
		document(database("ProjectDB"), "Telecomm", "DocID", newId(), "ProjectNo", "4711-014", "Subject", "Call about gridline Q7");
		JsonArray found = json(get(SERVICES + "/documentQuery/ActionItem?dbKey=PROJECT&query=Q7")).getJsonArray("payload");
		assertEquals(1, found.size(), found.toString());
		assertEquals(unid, found.getJsonObject(0).getString("unid"));
		// ItemNo was stored as the number 7 and is read back as itemNo.
		assertEquals(7, found.getJsonObject(0).getInt("itemNo"));

		// counting reads a view only, and action items have none
		var count = get(SERVICES + "/documentQuery/ActionItem/count?dbKey=PROJECT");
		assertEquals(422, count.statusCode());
		assertTrue(json(count).getString("errorMessage").contains("no backing view"), count.body());
	}
}
