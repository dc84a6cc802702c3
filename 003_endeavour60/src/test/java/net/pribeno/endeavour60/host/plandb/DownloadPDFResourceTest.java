/*
 * Tests the PDF download, which joins picked plan files into one document with their pages kept in
 * the order the files were picked.
 */
package net.pribeno.endeavour60.host.plandb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Picked files as one PDF: their pages in the order picked. */
class DownloadPDFResourceTest extends PlanHost {
	@Test
	void joinsThePickedFilesIntoOnePdf() throws Exception {
		Document folder = folder(planProject(key("PLP"), "Depot"), "Mechanical");
		Document first = file(folder, "M-101", "M-101.pdf", new Object[0], "Ducts 1", "Ducts 2");
		Document second = file(folder, "M-201", "M-201.pdf", new Object[0], "Piping");
		// The second file is named first and by DocID, and the first file comes next by note ID.
		// This checks that both kinds of id are accepted and that the order of ids decides page
		// order.
		HttpResponse<byte[]> response = download(S + "/plans/downloadPDF?ids=" + second.getItemValueString("DocID") + "," + first.getNoteID());
		PdfReader pdf = new PdfReader(response.body());
		PdfTextExtractor text = new PdfTextExtractor(pdf);
		// The two-page file plus the one-page file give 3 pages: "Piping", then "Ducts 1" and
		// "Ducts 2".
		assertEquals(3, pdf.getNumberOfPages());
		assertEquals(List.of("Piping", "Ducts 1", "Ducts 2"), List.of(text.getTextFromPage(1).trim(), text.getTextFromPage(2).trim(), text.getTextFromPage(3).trim()));
	}
}
