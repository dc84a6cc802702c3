/*
 * Creates an approved purchase contract and a pending subcontract for one vendor and checks the
 * by-vendor list. The list has one vendor row, then one row per contract. Each contract row puts
 * its revised amount in its type column and in the approved or proposed column by status, with
 * zero in the others.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** A project's vendor contracts under their vendor, with the amount in the column of its type and status. */
class VendorContractsByVendorResourceTest extends ContractDBTest {
	@Test
	void contractsAreListedUnderTheirVendorWithTheirAmounts() throws Exception {
		doc("VendorContract", "ProjectNo", "VV-630", "VendorContractNo", "400", "VendorChgOrderNo", "00", "VendorName", "Quill Supply",
			"VendorContractType", "Purchase Contract", "Status", "Approved", "VendorRevisedAmt", 7500.0);
		doc("VendorContract", "ProjectNo", "VV-630", "VendorContractNo", "401", "VendorChgOrderNo", "00", "VendorName", "Quill Supply",
			"VendorContractType", "Subcontract", "Status", "Pending", "VendorRevisedAmt", 3000.0);
		JsonArray rows = (JsonArray)structure(fetch("vendorContractList/byVendor?projectNo=VV-630"));
		// Three rows: one vendor heading shared by both contracts, then the two contract rows.
		assertEquals(3, rows.size());
		assertEquals("Quill Supply", rows.getJsonObject(0).getString("vendor"));
		var purchase = rows.getJsonObject(1);
		assertEquals(7500.0, purchase.getJsonNumber("purchaseAmount").doubleValue());
		assertEquals(7500.0, purchase.getJsonNumber("approvedAmount").doubleValue());
		assertEquals(0.0, purchase.getJsonNumber("subcontractAmount").doubleValue());
		var pending = rows.getJsonObject(2);
		assertEquals(3000.0, pending.getJsonNumber("subcontractAmount").doubleValue());
		// Pending counts as proposed and not as approved.
		assertEquals(3000.0, pending.getJsonNumber("proposedAmount").doubleValue());
		assertEquals(0.0, pending.getJsonNumber("approvedAmount").doubleValue());
	}
}
