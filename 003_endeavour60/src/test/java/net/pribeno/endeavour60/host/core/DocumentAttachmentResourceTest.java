/*
 * Takes one attachment through its whole life on a ProjectDB action item. It is uploaded as a
 * multipart form, listed, streamed back byte for byte, then deleted, after which it is no longer
 * found.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DocumentAttachmentResourceTest extends CoreTest {
	@Test
	void uploadsListsStreamsAndDeletes() throws Exception {
		String unid = document(database("ProjectDB"), "ActionItem", "DocID", newId(), "ProjectNo", "4711-002").getUniversalID();
		byte[] content = "Meeting minutes, 3 May".getBytes(StandardCharsets.UTF_8);
		var upload = multipart("POST", SERVICES + "/attachment/upload", "dbKey", "ProjectDB", "unid", unid, "file=minutes.txt", content);
		assertEquals(200, upload.statusCode(), upload.body());
		// The last path segment names the field whose attachments are listed.
		assertEquals("minutes.txt", structure(get(SERVICES + "/attachment/list/ProjectDB/" + unid + "/Attachments")).asJsonArray()
			.getJsonObject(0).getString("fileName"));
		assertArrayEquals(content, bytes(SERVICES + "/attachment/ProjectDB/" + unid + "/minutes.txt").body());
		// Delete answers with the plain text true.
		assertEquals("true", call("DELETE", SERVICES + "/attachment/ProjectDB/" + unid + "/minutes.txt", null).body());
		// A 404 shows the file is gone, not just hidden from the list.
		assertEquals(404, get(SERVICES + "/attachment/ProjectDB/" + unid + "/minutes.txt").statusCode());
	}
}
