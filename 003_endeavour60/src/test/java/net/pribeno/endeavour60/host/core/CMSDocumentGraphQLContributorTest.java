package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** GraphQL's business objects: the query, save and delete of a document class. */
class CMSDocumentGraphQLContributorTest extends CoreTest {
	static JsonObject graphql(final String query) throws Exception {
		return json(call("POST", "/graphql", Json.createObjectBuilder().add("query", query).build().toString()));
	}

	@Test
	void queriesSavesAndDeletes() throws Exception {
		String docId = newId(), key = "(dbKey: PROJECT, docId: \"" + docId + "\"";
		String unid = document(database("ProjectDB"), "ActionItem", "DocID", docId, "ProjectNo", "4711-015", "Subject", "Guard rail east", "ItemNo", 3).getUniversalID();
		JsonObject item = graphql("{ ActionItem" + key + ") { subject itemNo } }").getJsonObject("data").getJsonArray("ActionItem").getJsonObject(0);
		assertEquals("Guard rail east", item.getString("subject"));
		assertEquals(3, item.getInt("itemNo"));

		// the form's validation refuses an incomplete item
		JsonObject save = graphql("mutation { ActionItem_save" + key + ", payload: { subject: \"Guard rail north\" }) { subject } }");
		assertTrue(save.getJsonArray("errors").toString().contains("ActionItem.dueDate: must not be null"), save.toString());
		assertEquals("Guard rail east", database("ProjectDB").getDocumentByUNID(unid).getItemValueString("Subject"));

		String delete = "mutation { ActionItem_delete" + key + ", reason: \"Duplicate\") { success } }";
		assertTrue(graphql(delete).getJsonObject("data").getJsonObject("ActionItem_delete").getBoolean("success"));
		assertEquals("Duplicate", database("ProjectDB").getDocumentByUNID(unid).getItemValueString("DeletedReason"));
		// a deleted document is not loaded again
		assertTrue(graphql(delete).getJsonArray("errors").getJsonObject(0).getString("message").endsWith("has been deleted."));
	}
}
