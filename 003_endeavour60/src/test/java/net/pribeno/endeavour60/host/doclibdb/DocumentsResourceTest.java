/*
 * Checks the folder document list: a Document with an attached file and an Email without one are
 * saved under one folder id, and another Email under a fresh id. The rows listed for the first
 * folder are then compared on subject, attached flag, DocID, description, form, joined categories
 * and date.
 */
package net.pribeno.endeavour60.host.doclibdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.junit.jupiter.api.Test;

/** The documents of a library folder, with the items the library document forms write (attached: the document has attachments). */
class DocumentsResourceTest extends CrmHost {
	@Test
	void listsTheDocumentsOfAFolder() throws Exception {
		String folder = newId();
		Document report = saved("DocLibDB", "Document", "FolderDocID", folder, "Dated", LocalDate.of(2026, 6, 2), "Subject", "Geotech report",
			"Description", "Soil borings", "Categories", List.of("Reports", "General Documents"));
		// A temporary file holding a short text is embedded as borings.txt in a new Attachments
		// rich-text item; this is what should make attached read true.
		report.createRichTextItem("Attachments").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", Files.writeString(Files.createTempFile("boring", ".txt"),
			"B-1: clay").toString(), "borings.txt");
		// Saving again stores the attachment before the list is read.
		report.save();
		String docId = report.getItemValueString("DocID");
		saved("DocLibDB", "Email", "FolderDocID", folder, "Subject", "Site visit", "Description", "No attachment");
		saved("DocLibDB", "Email", "FolderDocID", newId(), "Description", "Elsewhere");
		List<JsonObject> rows = rows("/docLib/documentList?category=" + folder);
		assertEquals(List.of("Geotech report", "Site visit"), rows.stream().map(r -> r.getString("subject")).sorted().toList());
		assertEquals(false, row("/docLib/documentList?category=" + folder, "subject", "Site visit").getBoolean("attached"));
		JsonObject row = row("/docLib/documentList?category=" + folder, "subject", "Geotech report");
		assertEquals(true, row.getBoolean("attached"));
		assertEquals(List.of(docId, "Soil borings", "Document"), List.of(row.getString("docId"), row.getString("description"), row.getString("form")));
		// The two Categories values come back as one string joined with a comma and a space, in
		// their saved order.
		assertEquals("Reports, General Documents", row.getString("categories"));
		assertTrue(row.getString("dated").startsWith("2026-06-02"), row.toString());
	}
}
