/*
 * Checks the GraphQL endpoint on stored documents. A query reads an item by database key and
 * DocID, and a save that fails validation leaves the stored document unchanged. A delete stores
 * its reason, after which the item can no longer be loaded. Other tests read fields missing from a
 * form's view and save new documents with the values given.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;

import org.junit.jupiter.api.Test;

/** GraphQL's business objects: the query, save and delete of a document class; new documents saved with the values given. */
class CMSDocumentGraphQLContributorTest extends CoreTest {
	/**
	 * Wraps the query as {"query": ...}, posts it to /graphql and parses the reply. Errors come
	 * back inside the JSON, not as exceptions.
	 */
	static JsonObject graphql(final String query) throws Exception {
		return json(call("POST", "/graphql", Json.createObjectBuilder().add("query", query).build().toString()));
	}

	@Test
	void queriesSavesAndDeletes() throws Exception {
		// The key's closing parenthesis is left off, so each query can add more arguments before
		// closing it.
		String docId = newId(), key = "(dbKey: PROJECT, docId: \"" + docId + "\"";
		String unid = document(database("ProjectDB"), "ActionItem", "DocID", docId, "ProjectNo", "4711-015", "Subject", "Guard rail east", "ItemNo", 3).getUniversalID();
		// The result is an array named after the type, and the one match is taken.
		JsonObject item = graphql("{ ActionItem" + key + ") { subject itemNo } }").getJsonObject("data").getJsonArray("ActionItem").getJsonObject(0);
		assertEquals("Guard rail east", item.getString("subject"));
		assertEquals(3, item.getInt("itemNo"));

		// the form's validation refuses an incomplete item
		JsonObject save = graphql("mutation { ActionItem_save" + key + ", payload: { subject: \"Guard rail north\" }) { subject } }");
		assertTrue(save.getJsonArray("errors").toString().contains("ActionItem.dueDate: must not be null"), save.toString());
		// The refused save leaves the stored Subject unchanged.
		assertEquals("Guard rail east", database("ProjectDB").getDocumentByUNID(unid).getItemValueString("Subject"));

		// The same delete is sent twice: first it succeeds, then it reports the document as
		// deleted.
		String delete = "mutation { ActionItem_delete" + key + ", reason: \"Duplicate\") { success } }";
		assertTrue(graphql(delete).getJsonObject("data").getJsonObject("ActionItem_delete").getBoolean("success"));
		// The document stays in the database with the reason stored.
		assertEquals("Duplicate", database("ProjectDB").getDocumentByUNID(unid).getItemValueString("DeletedReason"));
		// a deleted document is not loaded again
		assertTrue(graphql(delete).getJsonArray("errors").getJsonObject(0).getString("message").endsWith("has been deleted."));
	}

	/** Documents found through their form's view: the fields the view lacks are read from each document. */
	@Test
	void queriesTheFieldsTheViewLacks() throws Exception {
		// Specifications and SectionName are fields the view does not have.
		document(database("ExpedDB"), "ProductData", "ProjectNo", "GQ-9", "DocID", newId(), "Description", "Grout", "Specifications", "Non-shrink",
			"SectionName", "Grouting");
		JsonObject item = graphql("{ expediting_ProductData(dbKey: EXPED, category: \"GQ-9\") { description specifications sectionName } }").getJsonObject("data")
			.getJsonArray("expediting_ProductData").getJsonObject(0);
		// The "" defaults make a missing field show in the failure message instead of throwing.
		assertEquals(List.of("Grout", "Non-shrink", "Grouting"), List.of(item.getString("description", ""), item.getString("specifications", ""),
			item.getString("sectionName", "")), item.toString());
	}

	@Test
	void savesNewDocuments() throws Exception {
		// No key is given, so a new company document is made in RefDB.
		JsonObject company = graphql("mutation { Company_save(payload: { companyNo: \"GQ-7\", companyName: \"Gq Builders\" }) { docId } }");
		// The docId returned is used as the universal id to read the document back.
		Document saved = database("RefDB").getDocumentByUNID(company.getJsonObject("data").getJsonArray("Company_save").getJsonObject(0).getString("docId"));
		assertEquals("GQ-7 Gq Builders", saved.getItemValueString("CompanyNo") + " " + saved.getItemValueString("CompanyName"));

		// The project record is seeded along with the contract that the new line item refers to.
		document(database("ProjectDB"), "Project", "ProjectNo", "GQ-8", "ProjectName", "Gq Yard", "ProjectStatus", "In Progress");
		String contract = document(database("ContractDB"), "VendorContract", "ProjectNo", "GQ-8", "VendorContractNo", "001", "VendorChgOrderNo", "00").getUniversalID();
		JsonObject item = graphql("mutation { VendorItem_save(payload: { projectNo: \"GQ-8\", vendorContractDocId: \"" + contract + "\", vendorParentDocId: \"" + contract
			+ "\", vendorChgOrderNo: \"00\", vendorItemNo: \"001\", vendorItemDesc: \"Studs\" }) { unid } }");
		saved = database("ContractDB").getDocumentByUNID(item.getJsonObject("data").getJsonArray("VendorItem_save").getJsonObject(0).getString("unid"));
		// The saved item keeps the project number, the description and the contract's unid as
		// given.
		assertEquals("GQ-8 Studs " + contract, saved.getItemValueString("ProjectNo") + " " + saved.getItemValueString("VendorItemDesc") + " "
			+ saved.getItemValueString("VendorContractDocID"));
	}
}
