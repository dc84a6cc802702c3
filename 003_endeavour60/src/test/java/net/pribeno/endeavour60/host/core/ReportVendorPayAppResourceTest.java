/*
 * Creates a pay app for a fixture vendor contract. The test expects the vendor pay app report,
 * found by the pay app's DocID, to carry the vendor's office address and previous total. The
 * payment contact name starts empty. Once the vendor organization's PaymentContactDocID names the
 * contract signer, a second request gives that contact's full name.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A vendor pay app for its report, with the vendor's office and payment contact. */
class ReportVendorPayAppResourceTest extends ReportingTest {
	@Test
	void givesThePayAppWithTheVendorsOfficeAndPaymentContact() throws Exception {
		Document contract = vendorContract("RPA-100", "Rpa Drywall", "Ivo Marsh");
		String id = newId();
		document(database("PaymentDB"), "VendorPayApp", "ProjectNo", "RPA-100", "DocID", id, "VendorContractDocID", contract.getItemValueString("DocID"),
			"VendorPayAppNo", "1", "VendorName", "Rpa Drywall", "VendorDocID", contract.getItemValueString("VendorDocID"), "PreviousTotal", 250.0, "Status", "Draft");
		JsonObject payApp = json(get(REPORTING + "/vendorPayApp?unid=" + id));
		// The street comes from the Organization that vendorContract creates, reached through the
		// pay app's VendorDocID.
		assertEquals("12 Mill Road", payApp.getString("officeStreetAddress"));
		assertEquals(250.0, payApp.getJsonNumber("prevAmt").doubleValue());
		// no payment contact on the project's team nor on the vendor: no name (not "null null")
		assertEquals("", payApp.getString("paymentContactFullName"));

		// The organization and the signer are found again by search because the fixture returns
		// only the contract.
		Document vendor = database("OrgDB").search("Form = \"Organization\" & DocID = \"" + contract.getItemValueString("VendorDocID") + "\"").getFirstDocument();
		String signer = database("OrgDB").search("Form = \"Contact\" & FullName = \"Ivo Marsh\"").getFirstDocument().getItemValueString("DocID");
		vendor.replaceItemValue("PaymentContactDocID", signer);
		vendor.save();
		assertEquals("Ivo Marsh", json(get(REPORTING + "/vendorPayApp?unid=" + id)).getString("paymentContactFullName"));
	}
}
