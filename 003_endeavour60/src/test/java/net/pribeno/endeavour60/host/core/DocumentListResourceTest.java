/*
 * Adds two photos to a RiskDB claim by multipart upload, reads the claim's photo list, and edits
 * the older photo's caption, date and author. Each entry is compared as a caption, local date and
 * author string, which also checks the order: newest photo date first. A photo of another parent
 * is created up front so the list has one to leave out.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A document's supporting documentation: photos added to a claim with their dates and authors, listed newest first, one edited. */
class DocumentListResourceTest extends CoreTest {
	@Test
	void addsAndEditsADocumentsPhotos() throws Exception {
		String claimId = newId();
		String claim = document(database("RiskDB"), "Claim", "DocID", claimId, "ProjectNo", "DL-601", "ClaimCategory", "Property").getUniversalID();
		// Its ParentDocID is an unrelated new id, so it must not appear among the claim's photos.
		document(database("RiskDB"), "EmbededComments", "DocID", newId(), "ParentDocID", newId(), "Type", "Photo", "Subject", "Another claim's");
		var added = multipart("POST", SERVICES + "/documentList/addPhoto", "dbKey", "RiskDB", "unid", claim, "caption", "Dented door", "photoDate", "2025-03-01",
			"author", "Ann Field", "file=door.png", png(4, 3));
		assertTrue(json(added).getBoolean("success"), added.body());
		multipart("POST", SERVICES + "/documentList/addPhoto", "dbKey", "RiskDB", "unid", claim, "caption", "Door frame", "photoDate", "2025-04-01",
			"author", "Bob Site", "file=frame.png", png(4, 3));
		List<JsonObject> photos = photos(claim);
		assertEquals(List.of("Door frame 2025-04-01 Bob Site", "Dented door 2025-03-01 Ann Field"), photos.stream().map(DocumentListResourceTest::photo).toList());
		// The second entry is the March photo; parentDocId links it to the claim's DocID, not its
		// UNID.
		assertEquals(List.of("Photo", claimId), List.of(photos.get(1).getString("type"), photos.get(1).getString("parentDocId")));
		assertTrue(photos.get(1).getString("photoUrl").endsWith("/door.png"), photos.get(1)::toString);

		// Edit addresses the photo by its own UNID and sends no file, so only caption, date and
		// author change.
		var edited = multipart("POST", SERVICES + "/documentList/editPhoto", "dbKey", "RiskDB", "unid", photos.get(1).getString("unid"),
			"caption", "Dented door, east side", "photoDate", "2025-05-01", "author", "Cy Edit");
		assertTrue(json(edited).getBoolean("success"), edited.body());
		// Moving the date to 2025-05-01 makes the edited photo the newest, so it now comes first.
		assertEquals(List.of("Dented door, east side 2025-05-01 Cy Edit", "Door frame 2025-04-01 Bob Site"), photos(claim).stream().map(DocumentListResourceTest::photo).toList());
	}

	/**
	 * Lists the photos of the RiskDB document with that UNID.
	 */
	private static List<JsonObject> photos(final String unid) throws Exception {
		return list("/documentList?dbKey=RiskDB&unid=" + unid).getValuesAs(JsonObject.class);
	}

	/** A listed photo's caption, date (in the program's time zone) and author. */
	private static String photo(final JsonObject photo) {
		// commentDate is an ISO instant; turning it into a date in the system zone lets it match
		// the plain dates sent, such as 2025-03-01.
		return photo.getString("subject") + " " + Instant.parse(photo.getString("commentDate")).atZone(ZoneId.systemDefault()).toLocalDate() + " "
			+ photo.getString("commentAuthor");
	}
}
