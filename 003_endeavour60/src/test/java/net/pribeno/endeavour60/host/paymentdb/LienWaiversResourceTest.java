/*
 * Checks the lien waiver list and the services that change one waiver. The list merges the
 * VendorPayApp and SwornItem documents of a project. A pay app takes its supplier from VendorName,
 * and a sworn item takes it from SwornItemSubName. The status service is called by GET with unid
 * and status, and the problem service by a form post; both results are read back from PaymentDB.
 * The print URL test sets the HTTPS report server reference and blanks it again afterwards.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The project's lien waivers (subcontractor pay apps and their suppliers' sworn items) and the waiver status changes. */
class LienWaiversResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsWaiversByVendor() throws Exception {
		String project = key("LW");
		Database db = database("PaymentDB");
		document(db, "VendorPayApp", "ProjectNo", project, "VendorName", "Acme Steel", "VendorPayAppNo", "4", "CurrentPayment", 18000.0, "WaiverStatus", "Open");
		document(db, "SwornItem", "ProjectNo", project, "VendorName", "Acme Steel", "VendorPayAppNo", "4", "SwornItemNo", "1",
			"SwornItemSubName", "Bolt Supply", "SwornItemRequestAmt", 2500.0, "WaiverStatus", "Received");
		List<JsonObject> rows = rows("/payments/lienWaiverList?projectNo=" + project);
		assertEquals(2, rows.size());
		// Rows are picked by form rather than by position, so the test does not depend on the
		// order of the list.
		JsonObject payApp = rows.stream().filter(r -> r.getString("form").equals("VendorPayApp")).findFirst().get();
		assertEquals("Acme Steel", payApp.getString("supplier"));
		assertEquals(18000.0, payApp.getJsonNumber("amount").doubleValue());
		JsonObject sworn = rows.stream().filter(r -> r.getString("form").equals("SwornItem")).findFirst().get();
		assertEquals("Bolt Supply", sworn.getString("supplier"));
		assertEquals(2500.0, sworn.getJsonNumber("amount").doubleValue());
		assertEquals("Received", sworn.getString("waiverStatus"));
	}

	@Test
	void changesTheWaiverStatusAndRecordsProblems() throws Exception {
		String project = key("LW");
		Document payApp = document(database("PaymentDB"), "VendorPayApp", "ProjectNo", project, "VendorName", "Acme Steel",
			"VendorPayAppNo", "2", "WaiverStatus", "Open");
		// The waiver services address the document by its universal ID; the status is appended to
		// this path on each call.
		String path = SERVICES + "/payments/lienWaiverList/setWaiverStatus?unid=" + payApp.getUniversalID();
		HttpResponse<String> response = get(path + "&status=Conditional");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document saved = database("PaymentDB").getDocumentByUNID(payApp.getUniversalID());
		assertEquals("Conditional", saved.getItemValueString("WaiverStatus"));
		// A status change also stamps a WaiverDate item on the document.
		assertTrue(saved.hasItem("WaiverDate"));

		response = form(SERVICES + "/payments/lienWaiverList/setWaiverProblem", "unid", payApp.getUniversalID(), "problem", "Unsigned");
		assertTrue(json(response).getBoolean("success"), response.body());
		saved = database("PaymentDB").getDocumentByUNID(payApp.getUniversalID());
		// Recording a problem sets the status to Received even though it was Conditional just
		// before. It also flags WaiverProblem as Yes and keeps the problem text as WaiverComment.
		assertEquals("Received", saved.getItemValueString("WaiverStatus"));
		assertEquals("Yes", saved.getItemValueString("WaiverProblem"));
		assertEquals("Unsigned", saved.getItemValueString("WaiverComment"));

		// A status outside the accepted ones is refused with 422 and leaves the stored status as
		// it was.
		response = get(path + "&status=Lost");
		assertEquals(422, response.statusCode(), response.body());
		assertEquals("Received", database("PaymentDB").getDocumentByUNID(payApp.getUniversalID()).getItemValueString("WaiverStatus"));
	}

	/** A waiver's print URL, on the report server that the HTTPS reference alone names. */
	@Test
	void givesThePrintUrlOnTheHttpsReportServer() throws Exception {
		Document payApp = document(database("PaymentDB"), "VendorPayApp", "ProjectNo", key("LW"), "DocID", newId(), "VendorName", "Acme Steel",
			"VendorPayAppNo", "3", "WaiverStatus", "Open");
		// Sets the BirtServerHttps item of the Local reference; the finally block writes a blank
		// back so later tests do not see this server.
		references("Local", "BirtServerHttps", "https://localhost/birt/frameset");
		try {
			HttpResponse<String> response = get(SERVICES + "/payments/lienWaiverList/getWaiverUrl?unid=" + payApp.getUniversalID() + "&conditional=true");
			assertEquals(200, response.statusCode(), response.body());
			// Only the start of the URL is checked: the report server address followed by a
			// ReportKey parameter.
			assertTrue(response.body().startsWith("https://localhost/birt/frameset?ReportKey="), response.body());
		} finally {
			references("Local", "BirtServerHttps", " ");
		}
	}
}
