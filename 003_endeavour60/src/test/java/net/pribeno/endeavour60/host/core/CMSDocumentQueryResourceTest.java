/*
 * Tests the document query endpoint for one business object class. A text query against a database
 * key must return only documents of that form, and a docId parameter must narrow the result to one
 * document. The count endpoint for the same class is expected to refuse with 422, because the
 * class has no backing view.
 */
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
		// This document has a different form but also contains the query text. The single expected
		// hit shows that the query is limited to the requested class.
		document(database("ProjectDB"), "Telecomm", "DocID", newId(), "ProjectNo", "4711-014", "Subject", "Call about gridline Q7");
		JsonArray found = json(get(SERVICES + "/documentQuery/ActionItem?dbKey=PROJECT&query=Q7")).getJsonArray("payload");
		assertEquals(1, found.size(), found.toString());
		assertEquals(unid, found.getJsonObject(0).getString("unid"));
		// ItemNo is stored as a number and comes back as a JSON integer under a lower-camel name.
		assertEquals(7, found.getJsonObject(0).getInt("itemNo"));

		// counting reads a view only, and action items have none
		var count = get(SERVICES + "/documentQuery/ActionItem/count?dbKey=PROJECT");
		assertEquals(422, count.statusCode());
		assertTrue(json(count).getString("errorMessage").contains("no backing view"), count.body());
	}

	@Test
	void docIdRestrictsToThatDocument() throws Exception {
		String docId = newId();
		document(database("ProjectDB"), "ActionItem", "DocID", docId, "ProjectNo", "4711-015", "Subject", "Crane pad", "ItemText", "Pour the crane pad R5", "ItemNo", 1);
		document(database("ProjectDB"), "ActionItem", "DocID", newId(), "ProjectNo", "4711-015", "Subject", "Crane permit", "ItemText", "File the crane permit R5", "ItemNo", 2);
		// Both action items contain R5, so without docId the query would return two hits. The
		// expected hit is picked out by its item number, 1.
		JsonArray found = json(get(SERVICES + "/documentQuery/ActionItem?dbKey=PROJECT&query=R5&docId=" + docId)).getJsonArray("payload");
		assertEquals(1, found.size(), found.toString());
		assertEquals(1, found.getJsonObject(0).getInt("itemNo"));
	}
}
