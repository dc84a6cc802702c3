/*
 * Drives close-out book creation end to end. The first test sets the book folder number in the
 * references and makes a general contractor in RefDB with a small PNG logo. It also makes a
 * project in ProjectDB that points at that contractor by CompanyDocID, and adds a Close-out Only
 * warranty with attachments. After the create call it opens the zip on the new DocLibDB document
 * and reads each PDF entry's text with PDFBox. The second test repeats the setup without a logo
 * and checks only that the zip is made.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lotus.domino.EmbeddedObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's close-out book: a PDF per division with its cap sheets (the general contractor's logo on each), zipped into the project's document library folder. */
class CloseoutBookResourceTest extends ExpedHost {
	@Test
	void makesTheProjectsCloseoutBook() throws Exception {
		references("DocLibDB", "CloseoutBookFolderNo", "9");
		String gc = newId(), project = key("CBK");
		Document company = document(database("RefDB"), "Company", "DocID", gc, "CompanyNo", key("C"), "CompanyName", "Pribeno Builders");
		// Writes an 8 by 8 PNG to a temporary file, because embedObject takes a file path.
		Path logo = Files.write(Files.createTempFile("logo", ".png"), png(8, 8));
		company.createRichTextItem("SmallReportLogo").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", logo.toString(), "logo.png");
		// The company is saved so the rich text item with the attached logo is stored.
		company.save();
		document(database("ProjectDB"), "Project", "ProjectNo", project, "ProjectName", "Project " + project, "DocID", newId(), "ProjectStatus", "In Progress",
			"CompanyDocID", gc);
		Document beams = expItem(project, "Steel beams");
		reqItem(beams, "7", "Warranty", "ReqItemType", "Close-out Only", "AttachmentsPresent", "Y", "CloseCoverOption", "O",
			"CloseSourceType", "Vendor");
		HttpResponse<String> response = form(SERVICES + "/expediting/closeoutBook/create", "projectNo", project);
		assertEquals(200, response.statusCode(), response.body());
		JsonObject book = json(response);
		// An empty problemFiles array is expected for this setup.
		assertEquals(0, book.getJsonArray("problemFiles").size());
		Document doc = database("DocLibDB").getDocumentByUNID(book.getString("unid"));
		assertEquals(List.of("CloseoutBook-" + project + ".zip"), doc.getAttachmentNames());
		List<String> entries = new ArrayList<>();
		StringBuilder text = new StringBuilder();
		// The attachment is read as a zip stream; getNextEntry returns null after the last entry,
		// which ends the loop.
		try(ZipInputStream zip = new ZipInputStream(doc.getAttachment("CloseoutBook-" + project + ".zip").getInputStream())) {
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				entries.add(entry.getName());
				if(entry.getName().endsWith(".pdf")) {
					// readAllBytes on a ZipInputStream stops at the end of the current entry, so
					// each PDF is loaded on its own.
					try(PDDocument pdf = PDDocument.load(zip.readAllBytes())) {
						text.append(new PDFTextStripper().getText(pdf));
					}
				}
			}
		}
		assertTrue(entries.stream().anyMatch(e -> e.endsWith(".pdf")), entries.toString());
		// the item's cap sheet names it by its section and description
		assertTrue(text.toString().contains("05 12 00 Steel beams"), text.toString());
		// The cap sheet shows the section and description but not the item's DocID, although
		// expItemData carries it.
		assertFalse(text.toString().contains(beams.getItemValueString("DocID")), text.toString());
		// The returned bookUrl is expected to contain the unid of the library document that holds
		// the zip.
		assertTrue(book.getString("bookUrl").contains(book.getString("unid")), book.toString());
	}

	/** A general contractor without a report logo: the book is made, its cap sheets without one. */
	@Test
	void makesTheBookOfAContractorWithoutALogo() throws Exception {
		references("DocLibDB", "CloseoutBookFolderNo", "9");
		String gc = newId(), project = key("CBN");
		document(database("RefDB"), "Company", "DocID", gc, "CompanyNo", key("C"), "CompanyName", "Plain Builders");
		document(database("ProjectDB"), "Project", "ProjectNo", project, "ProjectName", "Project " + project, "DocID", newId(), "ProjectStatus", "In Progress",
			"CompanyDocID", gc);
		reqItem(expItem(project, "Steel beams"), "7", "Warranty", "ReqItemType", "Close-out Only", "AttachmentsPresent", "Y", "CloseCoverOption", "O",
			"CloseSourceType", "Vendor");
		HttpResponse<String> response = form(SERVICES + "/expediting/closeoutBook/create", "projectNo", project);
		assertEquals(200, response.statusCode(), response.body());
		Document doc = database("DocLibDB").getDocumentByUNID(json(response).getString("unid"));
		assertEquals(List.of("CloseoutBook-" + project + ".zip"), doc.getAttachmentNames());
	}
}
