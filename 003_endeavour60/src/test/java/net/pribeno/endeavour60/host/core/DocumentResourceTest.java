/*
 * Creates an action item with a fixed DocID and checks that the lookup answers with that
 * document's UNID as plain text.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

class DocumentResourceTest extends CoreTest {
	@Test
	void findsTheUnidOfADocId() throws Exception {
		Document doc = document(database("ProjectDB"), "ActionItem", "DocID", "DOCRES-0001", "ProjectNo", "4711-001");
		assertEquals(doc.getUniversalID(), get(SERVICES + "/document/docIdToUnid?dbKey=ProjectDB&docId=DOCRES-0001").body());
	}
}
