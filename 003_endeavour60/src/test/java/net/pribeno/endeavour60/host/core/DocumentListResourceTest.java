package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A document's supporting documentation: a claim's photos listed (newest first), a photo's caption edited, a photo added. */
class DocumentListResourceTest extends CoreTest {
	@Test
	void listsAndEditsADocumentsPhotos() throws Exception {
		String claimId = newId();
		String claim = document(database("RiskDB"), "Claim", "DocID", claimId, "ProjectNo", "DL-600", "ClaimCategory", "Property").getUniversalID();
		String older = document(database("RiskDB"), "EmbededComments", "DocID", newId(), "ParentDocID", claimId, "Type", "Photo", "Subject", "Cracked curb",
			"CommentAuthor", "Ann Field", "CommentDate", new Date(System.currentTimeMillis() - 86_400_000L)).getUniversalID();
		document(database("RiskDB"), "EmbededComments", "DocID", newId(), "ParentDocID", claimId, "Type", "Photo", "Subject", "Curb poured",
			"CommentAuthor", "Ann Field", "CommentDate", new Date());
		document(database("RiskDB"), "EmbededComments", "DocID", newId(), "ParentDocID", newId(), "Type", "Photo", "Subject", "Another claim's");
		List<JsonObject> photos = structure(get(SERVICES + "/documentList?dbKey=RiskDB&unid=" + claim)).asJsonArray().getValuesAs(JsonObject.class);
		assertEquals(List.of("Curb poured", "Cracked curb"), photos.stream().map(p -> p.getString("subject")).toList());

		var edited = multipart("POST", SERVICES + "/documentList/editPhoto", "dbKey", "RiskDB", "unid", older, "caption", "Curb crack, east side");
		assertTrue(json(edited).getBoolean("success"), edited.body());
		assertEquals("Curb crack, east side", database("RiskDB").getDocumentByUNID(older).getItemValueString("Subject"));
	}

	@Test
	void addsAPhotoToADocument() throws Exception {
		String claimId = newId();
		String claim = document(database("RiskDB"), "Claim", "DocID", claimId, "ProjectNo", "DL-601", "ClaimCategory", "Property").getUniversalID();
		var added = multipart("POST", SERVICES + "/documentList/addPhoto", "dbKey", "RiskDB", "unid", claim, "caption", "Dented door", "file=door.png", png(4, 3));
		assertTrue(json(added).getBoolean("success"), added.body());
		List<JsonObject> photos = structure(get(SERVICES + "/documentList?dbKey=RiskDB&unid=" + claim)).asJsonArray().getValuesAs(JsonObject.class);
		assertEquals(1, photos.size(), photos::toString);
		assertEquals(List.of("Photo", "Dented door", claimId), List.of(photos.get(0).getString("type"), photos.get(0).getString("subject"), photos.get(0).getString("parentDocId")));
		assertTrue(photos.get(0).getString("photoUrl").endsWith("/door.png"), photos.get(0)::toString);
	}
}
