/*
 * Tests the reporting endpoint for one vendor contract, read by UNID. It checks the approval text,
 * the project owner and the signer's name, and the time-and-material status text when the
 * contract's TM item is Y but no journal exists.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A vendor contract for its report: with the project's parties and the vendor's contract signer. */
class ReportVendorContractResourceTest extends ReportingTest {
	@Test
	void givesTheContractWithItsPartiesAndSigner() throws Exception {
		String unid = vendorContract("RVC-100", "Rvc Concrete", "Lena Park").getUniversalID();
		JsonObject contract = json(get(REPORTING + "/vendorContract?unid=" + unid));
		assertEquals("Approved", contract.getString("approvalStatusText"));
		assertEquals("Northside Schools", contract.getString("projectOwner"));
		assertEquals("Lena Park", contract.getString("contactFullname"));
	}

	@Test
	void aTimeAndMaterialContractWithoutAJournalIsNotJournaling() throws Exception {
		Document doc = vendorContract("RVC-101", "Rvc Masonry", "Omar Dale");
		// TM is set after the contract is created and then saved. With no journal, the expected
		// status is the plain time-and-material text rather than a journaling one.
		doc.replaceItemValue("TM", "Y");
		doc.save();
		JsonObject contract = json(get(REPORTING + "/vendorContract?unid=" + doc.getUniversalID()));
		assertEquals("Time&&Material", contract.getString("tmStatus"));
	}
}
