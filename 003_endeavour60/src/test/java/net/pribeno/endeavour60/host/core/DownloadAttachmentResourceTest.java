/*
 * Attaches a file to a ContractDB vendor contract and checks that downloading it by database path,
 * document id and file name returns the same bytes.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DownloadAttachmentResourceTest extends CoreTest {
	@Test
	void streamsTheFileOfADatabasePath() throws Exception {
		String unid = document(database("ContractDB"), "VendorContract", "DocID", newId()).getUniversalID();
		byte[] content = "%PDF-1.4 contract".getBytes(StandardCharsets.UTF_8);
		attach("ContractDB", unid, "contract.pdf", content);
		// The database is named by its file path here, not by a key.
		assertArrayEquals(content, bytes(SERVICES + "/download?path=endeavour/ContractDB.nsf&id=" + unid + "&filename=contract.pdf").body());
	}
}
