/*
 * Checks that printing a package for several documents gives one PDF that goes through the
 * documents in turn. For each document it prints the package items in order, and it prints an item
 * with a condition formula only when that formula gives "Yes" for the document.
 */
package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Printing a package for several documents: the items whose condition holds, each document in turn, in one PDF. */
class PrintReportResourceTest extends PrintHost {
	@Test
	void printsAPackageForEachDocument() throws Exception {
		String form = key("Form");
		Document cover = report(form, "Form", "Cover", "R-1", "ReportInputType", "PDF");
		attachPdf(cover, "ReportFile", "cover.pdf", "Cover sheet");
		// The formula gives "Yes" only for a document whose Status is "Closed", so this sheet
		// prints for the second document and not the first.
		Document closed = report(form, "Form", "Closing", "R-2", "ReportInputType", "PDF", "ConditionalFormula", "@If(Status = \"Closed\"; \"Yes\"; \"No\")");
		attachPdf(closed, "ReportFile", "closing.pdf", "Closing sheet");
		String pkg = report(form, "Package", "Issue Package", "P-1", "PackageItemDocIds", List.of(cover.getItemValueString("DocID"),
			closed.getItemValueString("DocID"))).getUniversalID();
		String open = saved("RiskDB", form, "Subject", "Open one", "Status", "Open").getItemValueString("DocID");
		String done = saved("RiskDB", form, "Subject", "Closed one", "Status", "Closed").getItemValueString("DocID");
		// DocID lists the documents, separated by commas, in print order. ReportID is the
		// package's UNID, not its DocID.
		HttpResponse<byte[]> response = bytes(S + "/printing/formList", "DocID=" + open + "," + done + "&ReportID=" + pkg);
		PdfReader pdf = new PdfReader(response.body());
		PdfTextExtractor text = new PdfTextExtractor(pdf);
		// Expected pages: Cover for the open document, then Cover and Closing for the closed one,
		// three in all.
		assertEquals(List.of("Cover sheet", "Cover sheet", "Closing sheet"), List.of(text.getTextFromPage(1).trim(), text.getTextFromPage(2).trim(),
			text.getTextFromPage(3).trim()));
	}
}
