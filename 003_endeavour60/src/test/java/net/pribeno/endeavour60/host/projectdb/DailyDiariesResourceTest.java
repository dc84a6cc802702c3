/*
 * Checks the daily report list and the print package. The print test starts a local HTTP server
 * that answers every request with a one-page PDF and points the report settings at it. It expects
 * the package for one report to hold that page plus one page for each photograph of that report
 * only. In finally the settings are reset and the server stopped, even when an assertion fails.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpServer;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The daily reports of a project; their print package: each report as the report server renders it, then its photographs, one a page. */
class DailyDiariesResourceTest extends ProjectHost {
	@Test
	void listsTheReportsOfTheProject() throws Exception {
		String projectNo = key("DDL");
		Document diary = diary(projectNo, "2026-12-01");
		// The list maps DiaryReportNo to reportNo, the joined DiaryWeather to weather and
		// DiaryTotalPers to peopleOnSite, as asserted below.
		diary.replaceItemValue("DiaryReportNo", 3);
		diary.replaceItemValue("DiaryWeather", List.of("Cloudy", "Rain"));
		diary.replaceItemValue("DiaryTotalPers", 12);
		diary.save();
		// A report for the same day on another project must not appear, so the list holds one row.
		diary(key("DDL"), "2026-12-01");
		List<JsonObject> rows = rows("/projects/dailyDiaryList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals(3, rows.get(0).getInt("reportNo"));
		assertEquals("Cloudy, Rain", rows.get(0).getString("weather"));
		assertEquals(12, rows.get(0).getInt("peopleOnSite"));
	}

	@Test
	void printsEachReportWithItsPhotographs() throws Exception {
		// the report server renders the report named: here one page
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		com.lowagie.text.Document pdf = new com.lowagie.text.Document();
		PdfWriter.getInstance(pdf, report);
		pdf.open();
		pdf.add(new Paragraph("Daily report"));
		pdf.close();
		// Port 0 lets the system pick a free port, and the URL below reads that port back from
		// getAddress.
		HttpServer birt = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		birt.createContext("/", exchange -> {
			// The response length is the PDF's size, known in advance, and close ends the exchange
			// once the body is written.
			exchange.sendResponseHeaders(200, report.size());
			exchange.getResponseBody().write(report.toByteArray());
			exchange.close();
		});
		birt.start();
		try {
			references("ProjectDB", "DiaryPackageReport", "Daily Report");
			references("Local", "BirtServerHttps", "http://localhost:" + birt.getAddress().getPort() + "/birt/frameset");
			String projectNo = key("DDP");
			project(projectNo, "Harbor Clinic");
			Document diary = diary(projectNo, "2026-12-02");
			photograph(diary, "North wall");
			photograph(diary, "Crane pick");
			photograph(diary(key("DDP"), "2026-12-02"), "Another site");
			byte[] pack = download("/projects/dailyDiaryList/printPackage", "unidList", diary.getUniversalID(), "downloadFile", "false");
			// Three pages: the rendered report and its two photographs. The photograph of the
			// other report is left out.
			assertEquals(3, new PdfReader(pack).getNumberOfPages());
		} finally {
			birt.stop(0);
			references("ProjectDB", "DiaryPackageReport", " ");
			references("Local", "BirtServerHttps", " ");
		}
	}
}
