/*
 * Posts an internal comment on a ProjectDB action item as a new portal person. It then checks the
 * comment twice: in the document's Comments item, and in the comment list read back through the
 * service.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CommentsResourceTest extends CoreTest {
	@Test
	void addsAnInternalCommentUnderTheAuthorsName() throws Exception {
		String user = person("Kai", "Rowe", "Field");
		String docId = newId();
		// The UNID kept here is only for reading the stored document directly; the service calls
		// pass the DocID in their unid parameter.
		String unid = document(database("ProjectDB"), "ActionItem", "DocID", docId, "ProjectNo", "4711-003").getUniversalID();
		// The body is form-encoded, so the comment text is URL-encoded, and setHeader replaces the
		// JSON Content-Type that request() puts on.
		var added = send(as(user, "POST", SERVICES + "/comments/addDocumentComment", "dbKey=ProjectDB&unid=" + docId + "&comment="
			+ URLEncoder.encode("Crane arrives Monday", StandardCharsets.UTF_8)).setHeader("Content-Type", "application/x-www-form-urlencoded"));
		assertEquals(200, added.statusCode(), added.body());
		assertTrue(database("ProjectDB").getDocumentByUNID(unid).getItemValueString("Comments").contains("Crane arrives Monday"));
		JsonObject comment = json(get(SERVICES + "/comments/getDocumentComment?dbKey=ProjectDB&unid=" + docId)).getJsonArray("commentList").getJsonObject(0);
		assertEquals("Crane arrives Monday", comment.getString("comment"));
		// The author comes back as first and last name, not as the CN=.../O=local name.
		assertEquals("Kai Rowe", comment.getString("author"));
	}
}
