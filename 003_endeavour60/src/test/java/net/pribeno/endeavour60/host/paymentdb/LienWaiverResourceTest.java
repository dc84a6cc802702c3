/*
 * Exercises the lien-waiver endpoints on documents built by one helper. The steps are attaching a
 * scanned file by multipart upload, submitting as conditional or unconditional, reading the result
 * back, and the refusals and failures of submitting and signing. The helper's form, WaiverStatus
 * and WaiverProblem select each case; SwornItem documents are accepted for signing and
 * VendorPayApp ones are refused.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A lien waiver: scanned waivers attached and submitted for review, the submissions its state refuses, and signing. */
class LienWaiverResourceTest extends PaymentHost {
	/**
	 * Saves a waiver under a new project and a new DocID with fixed amounts: 2500 requested of
	 * 10000, with 7500 to finish. Only the form, the status and the problem flag vary between
	 * tests.
	 */
	private static Document waiver(final String form, final String status, final String problem) throws Exception {
		return document(database("PaymentDB"), form, "ProjectNo", project("LWR"), "DocID", newId(), "VendorName", "Acme Steel", "VendorPayAppNo", "2",
			"SwornItemSubName", "Bolt Supply", "SwornItemValueAmt", 10000.0, "SwornItemRequestAmt", 2500.0, "SwornItemFinishAmt", 7500.0,
			"WaiverStatus", status, "WaiverProblem", problem, "WaiverComment", "Unsigned");
	}

	@Test
	void attachesAndSubmitsAScannedWaiver() throws Exception {
		String unid = waiver("SwornItem", "Received", "Yes").getUniversalID();
		// The part name conditionalFile files the upload among the conditional files, and the
		// read-back finds it there with none among the unconditional files.
		HttpResponse<String> response = multipartAs(accountant(), "/payments/lienWaiver/attachWaivers", "unid", unid,
			"conditionalFile=bolt-supply-conditional.pdf", "%PDF-1.4 signed conditional waiver");
		assertTrue(json(response).getBoolean("success"), response.body());
		// Submission takes the unid and a submit type as form fields.
		response = form(SERVICES + "/payments/lienWaiver/submitWaivers", "unid", unid, "submitType", "Conditional");
		assertTrue(json(response).getBoolean("success"), response.body());
		JsonObject read = json(get(SERVICES + "/payments/lienWaiver?unid=" + unid));
		// After the submit, a Received waiver that had a problem reads back as Open with no
		// problem, and the submission is recorded as Conditional.
		assertEquals("Open", read.getString("waiverStatus"));
		assertFalse(read.getBoolean("waiverProblem"));
		assertEquals("Conditional", read.getString("submittedStatus"));
		assertTrue(read.getBoolean("partial"));
		// The two calls above set both the scanned-files flag and the submitted flag.
		assertTrue(read.getBoolean("scannedWaivers") && read.getBoolean("submitted"), read.toString());
		assertEquals("bolt-supply-conditional.pdf", read.getJsonArray("conditionalWaiverFiles").getJsonObject(0).getString("fileName"));
		assertEquals(0, read.getJsonArray("unconditionalWaiverFiles").size());
	}

	@Test
	void refusesSubmissionsTheWaiverAlreadyHas() throws Exception {
		HttpResponse<String> response = form(SERVICES + "/payments/lienWaiver/submitWaivers", "unid", waiver("VendorPayApp", "Received", "No").getUniversalID(),
			"submitType", "Unconditional");
		// A Received waiver refuses any submission. A Conditional waiver refuses another
		// conditional one but takes an unconditional one, which the Submitted item then records.
		assertEquals("The waiver has already been received.", json(response).getString("errorMessage"));
		Document conditional = waiver("VendorPayApp", "Conditional", "No");
		response = form(SERVICES + "/payments/lienWaiver/submitWaivers", "unid", conditional.getUniversalID(), "submitType", "Conditional");
		assertEquals("The conditional waiver has already been received.", json(response).getString("errorMessage"));
		response = form(SERVICES + "/payments/lienWaiver/submitWaivers", "unid", conditional.getUniversalID(), "submitType", "Unconditional");
		assertTrue(json(response).getBoolean("success"), response.body());
		assertEquals("Unconditional", database("PaymentDB").getDocumentByUNID(conditional.getUniversalID()).getItemValueString("Submitted"));
	}

	/** Signing renders the waiver on the report server and sends it to DocuSign, neither of which is here: both stop at the missing report server. */
	@Test
	void signingNeedsASupplierWaiverAndTheReportServer() throws Exception {
		// The VendorPayApp waiver is refused with status 422 before any rendering.
		HttpResponse<String> response = form(SERVICES + "/payments/lienWaiver/prepareWaiverForSignature", "unid",
			waiver("VendorPayApp", "Open", "No").getUniversalID(), "conditional", "true");
		assertEquals(422, response.statusCode());
		assertTrue(response.body().contains("Only supplier waivers are currently supported by this service."), response.body());
		Document supplier = waiver("SwornItem", "Open", "No");
		// Both the prepare path and the sign path get past the form check and report the
		// report-server lookup in a 422 body.
		for(String path : new String[] { "prepareWaiverForSignature", "signWaiver" }) {
			response = form(SERVICES + "/payments/lienWaiver/" + path, "unid", supplier.getUniversalID(), "conditional", "true");
			assertEquals(422, response.statusCode());
			assertTrue(response.body().contains("EndeavourPrint.getBirtServer"), response.body());
		}
		// DocuSignStatus stays empty, so neither failed call wrote its signing status to the
		// document.
		assertEquals("", database("PaymentDB").getDocumentByUNID(supplier.getUniversalID()).getItemValueString("DocuSignStatus"));
	}
}
