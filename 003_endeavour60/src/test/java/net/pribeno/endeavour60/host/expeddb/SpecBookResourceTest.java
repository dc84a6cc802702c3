/*
 * Covers the spec book endpoints. The first test uploads a spec book to a project's summary and
 * reads it back through the two download routes. The second builds a one-page PDF in memory with
 * PDFBox, so the text the import parses is known, and imports it into expediting items, required
 * items and product data for a project tied to a CSI standard.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A project's spec book: attached to its expediting summary (made if missing), then served as a download and as the PDF; 404 where there is none. */
class SpecBookResourceTest extends ExpedHost {
	@Test
	void keepsAndServesTheSpecBook() throws Exception {
		// The uploaded content starts with the PDF header and names the project, so each served
		// body can be compared with it exactly.
		String project = project("SPB"), pdf = "%PDF-1.4 spec book of " + project;
		// Before any upload, the pdf route answers 404.
		assertEquals(404, get(SERVICES + "/expediting/specBook/pdf/" + project).statusCode());
		HttpResponse<String> response = multipartAs(USER, "/expediting/specBook/update", "projectNo", project, "file=specs.pdf", pdf);
		// The update answers with the bare body "true", not a JSON object.
		assertEquals("true", response.body(), response.body());
		// After the upload there is exactly one summary row for the project, so the missing
		// summary was made once.
		assertEquals(1, rows("/expediting/projectSummaryList").stream().filter(r -> project.equals(r.getString("projectNo"))).count());
		assertEquals(pdf, get(SERVICES + "/expediting/specBook/pdf/" + project).body());
		response = get(SERVICES + "/expediting/specBook/download/" + project);
		assertEquals(pdf, response.body());
		// The download names the file "<project>_specBook.pdf" in its Content-Disposition header.
		assertTrue(response.headers().firstValue("Content-Disposition").orElse("").contains(project + "_specBook.pdf"), response.headers().toString());
	}

	/** Importing a spec book makes the project's expediting list: an item per section, its submittals as required items, its products as product data. */
	@Test
	void importsTheExpeditingListFromTheSpecBook() throws Exception {
		String project = csiProject("SPI");
		java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
		try(org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
			org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
			doc.addPage(page);
			try(org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 10);
				text.setLeading(14);
				text.newLineAtOffset(50, 740);
				// One section with a submittals article holding two lettered paragraphs and a
				// products article. The import assertions below expect one item from the section
				// title, one required item per submittal paragraph, and one product data sheet per
				// products article heading.
				for(String line : new String[] { "SECTION 05 12 00 - STRUCTURAL STEEL FRAMING", "PART 1 - GENERAL", "1.1 SUBMITTALS",
					"A. Shop Drawings: Show fabrication of structural steel components.", "B. Welding certificates.", "PART 2 - PRODUCTS",
					"2.1 MATERIALS", "A. W-Shapes: ASTM A 992.", "END OF SECTION" }) {
					text.showText(line);
					text.newLine();
				}
				text.endText();
			}
			doc.save(pdf);
		}
		HttpResponse<String> response = multipartAs(USER, "/expediting/specBook/import", "projectNo", project, "file=specs.pdf", pdf.toByteArray());
		assertEquals("true", response.body(), response.body());
		List<JsonObject> items = rows("/expediting/expItemCombinedList?projectNo=" + project);
		// The item description is the section title after the dash, in sentence case: "Structural
		// steel framing".
		assertEquals("Structural steel framing", items.get(0).getString("description"), items.toString());
		// Required items are numbered with two digits. The description keeps the text before a
		// colon ("Shop drawings"), or else the whole sentence with its full stop.
		assertEquals(List.of("01 Shop drawings", "02 Welding certificates."), items.stream().filter(r -> "ReqItem".equals(r.getString("form")))
			.map(r -> r.getString("reqItemNo") + " " + r.getString("description")).toList());
		// The products part yields one product data sheet, named "Materials" from the heading "2.1
		// MATERIALS". The paragraph "W-Shapes" does not become one.
		assertEquals(List.of("Materials"), rows("/expediting/productDataList?projectNo=" + project).stream().map(r -> r.getString("description")).toList());
	}
}
