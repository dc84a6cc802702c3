/*
 * Tests the payment endpoints for a vendor contract from start to finish. The vendor's signing
 * contact reads the payment parameters, then sets a paid flag with a transaction ID. The contact
 * is linked to a directory user and the vendor gets a billing address, so the parameters can be
 * checked against both. A contact of another organization is refused both calls with 422. The
 * contract stays unpaid until the right contact posts the flag, after which the reporting endpoint
 * shows the flag and the transaction ID.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The vendor's card payment of a contract through Converge: the parameters for the vendor's contact, and the paid flag set on return. */
class NVoicePayResourceTest extends ReportingTest {
	@Test
	void givesTheVendorsPaymentParametersAndMarksTheContractPaid() throws Exception {
		// Uses the same value as the O= part of the portal user names below.
		references("Local", "WebExternalDomain", "portal");
		Document contract = vendorContract("NV-900", "Nv Paving", "Rui Costa");
		String contractId = contract.getItemValueString("DocID"), user = "CN=Rui Costa/O=portal";
		// The contract's signer contact is looked up by name and tied to the portal user and a
		// mail address, so the caller can be matched to this vendor.
		Document signer = database("OrgDB").search("Form = \"Contact\" & FullName = \"Rui Costa\"").getFirstDocument();
		signer.replaceItemValue("InternetUserName", user);
		signer.replaceItemValue("MailAddress", "rui@nvpaving.example");
		signer.save();
		Document vendor = database("OrgDB").search("Form = \"Organization\" & CompanyName = \"Nv Paving\"").getFirstDocument();
		vendor.replaceItemValue("AcctStreetAddress", "4 Quarry Lane");
		// The state is stored as a code, a dash and a name. The assertion on ssl_state shows that
		// the parameters carry only the code.
		vendor.replaceItemValue("AcctState", "OR - Oregon");
		vendor.save();
		directory(user);

		var response = send(as(user, "GET", SERVICES + "/converge/paymentParameters?contractDocId=" + contractId, null));
		JsonObject params = json(response);
		assertEquals("NV-900-010", params.getString("ssl_invoice_number"));
		// First and last name come from the contact's full name split in two. The company comes
		// from the vendor organization.
		assertEquals("Rui Costa Nv Paving", params.getString("ssl_first_name") + " " + params.getString("ssl_last_name") + " " + params.getString("ssl_company"));
		assertEquals("4 Quarry Lane OR", params.getString("ssl_avs_address") + " " + params.getString("ssl_state"));
		// another company's contact may not pay this contract
		String other = "CN=Ola Berg/O=portal";
		directory(other);
		String otherOrg = newId();
		// The other user gets a contact under a new organization. It is therefore a known contact,
		// but not one of this vendor's.
		document(database("OrgDB"), "Organization", "DocID", otherOrg, "CompanyName", "Berg Asphalt", "Relationship", "Subcontractor", "Status", "Active");
		document(database("OrgDB"), "Contact", "DocID", newId(), "OrgDocID", otherOrg, "FullName", "Ola Berg", "InternetUserName", other);
		var refused = send(as(other, "GET", SERVICES + "/converge/paymentParameters?contractDocId=" + contractId, null));
		assertEquals(422, refused.statusCode());
		// The refusal message names the contract's vendor.
		assertTrue(refused.body().contains("Nv Paving"), refused.body());
		// nor mark it paid
		assertEquals(422, send(other, "POST", SERVICES + "/converge/setEPaymentFlag", "application/x-www-form-urlencoded", formBody("contractDocId", contractId,
			"transactionId", "TX-0001", "transactionDate", "03/14/2026 10:15:00 AM"), HttpResponse.BodyHandlers.ofString()).statusCode());
		// The reporting endpoint confirms that the refused POST left the flag unset.
		assertFalse(json(get(REPORTING + "/vendorContract?unid=" + contract.getUniversalID())).getBoolean("epaid"));

		var flagged = send(user, "POST", SERVICES + "/converge/setEPaymentFlag", "application/x-www-form-urlencoded", formBody("contractDocId", contractId,
			"transactionId", "TX-5521", "transactionDate", "03/14/2026 10:15:00 AM"), HttpResponse.BodyHandlers.ofString());
		assertTrue(json(flagged).getBoolean("success"));
		JsonObject paid = json(get(REPORTING + "/vendorContract?unid=" + contract.getUniversalID()));
		assertTrue(paid.getBoolean("epaid"));
		// The stored transaction ID is the one from the accepted call, not the one from the
		// refused call.
		assertEquals("TX-5521", paid.getString("ePayTransactionId"));
	}
}
