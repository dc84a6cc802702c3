package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's documents exported as DXL (per database, in a zip) and imported back, both behind the server's test key. */
class TestScaffoldingResourceTest extends CoreTest {
	@Test
	void exportsAndImportsAProjectsDocuments() throws Exception {
		// Sets the test key as a system property. A project's documents are then exported as a zip
		// with one DXL file per database, and the zip is imported back, restoring a field changed
		// in between. The X-TestKey header must match the key, and a wrong key gives 401.
		System.setProperty("domino.ini.EndeavourTestKey", "k-4711");
		Document item = document(database("ProjectDB"), "ActionItem", "ProjectNo", "TS-900", "Subject", "Handrail");
		assertEquals(401, send(signedIn("GET", SERVICES + "/testSupport/export?projectNo=TS-900", null).header("X-TestKey", "wrong")).statusCode());
		HttpResponse<byte[]> export = send(signedIn("GET", SERVICES + "/testSupport/export?projectNo=TS-900", null).header("X-TestKey", "k-4711"),
			HttpResponse.BodyHandlers.ofByteArray());
		String dxl = null;
		// Every entry must be ProjectDB.xml, since the only TS-900 document created is in
		// ProjectDB; dxl keeps the last entry's text.
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.body()))) {
			for(var entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				assertEquals("ProjectDB.xml", entry.getName());
				dxl = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		assertTrue(dxl != null && dxl.contains("Handrail"), dxl);

		String unid = item.getUniversalID();
		// Changing and saving the subject makes the import visible: it must bring Handrail back
		// under the same universal ID.
		item.replaceItemValue("Subject", "changed");
		item.save();
		var imported = send(request("POST", SERVICES + "/testSupport/import", null).header("X-TestKey", "k-4711").setHeader("Content-Type", "application/zip")
			.POST(HttpRequest.BodyPublishers.ofByteArray(export.body())));
		assertEquals("Importing into ProjectDB", imported.body());
		assertEquals("Handrail", database("ProjectDB").getDocumentByUNID(unid).getItemValueString("Subject"));
	}
}
