/*
 * Creates a contract with a change order for one vendor and a contract for another. It checks that
 * the project's list groups them under vendor rows and flags change orders, and that the
 * internal-signature list holds the contract whose DocuSignStatus is Signed.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The vendor contracts of a project under their vendor; those signed through DocuSign for internal signature. */
class VendorContractsResourceTest extends ContractDBTest {
	@Test
	void contractsAreListedUnderTheirVendor() throws Exception {
		doc("VendorContract", "ProjectNo", "VL-600", "ProjectName", "Harbor Lofts", "VendorContractNo", "100", "VendorChgOrderNo", "00",
			"VendorName", "Maple Framing", "DocuSignStatus", "Signed");
		doc("VendorContract", "ProjectNo", "VL-600", "VendorContractNo", "100", "VendorChgOrderNo", "01", "VendorName", "Maple Framing");
		doc("VendorContract", "ProjectNo", "VL-600", "VendorContractNo", "200", "VendorChgOrderNo", "00", "VendorName", "Nova Plumbing");
		JsonArray rows = (JsonArray)structure(fetch("vendorContractList?projectNo=VL-600"));
		// Five rows: the Maple Framing heading, its contract and change order, then the Nova
		// Plumbing heading and its contract.
		assertEquals(5, rows.size());
		assertEquals("Maple Framing", rows.getJsonObject(0).getString("vendor"));
		var contract = rows.getJsonObject(1);
		assertEquals("100", contract.getString("contractNo"));
		assertEquals("VL-600 - Harbor Lofts", contract.getString("projectText"));
		assertEquals(false, contract.getBoolean("changeOrder"));
		assertEquals(true, rows.getJsonObject(2).getBoolean("changeOrder"));
		assertEquals("Nova Plumbing", rows.getJsonObject(3).getString("vendor"));
		JsonArray signed = (JsonArray)structure(fetch("vendorContractList/forInternalSignature?projectNo=VL-600"));
		// Two rows: a heading and the signed base contract, matched by unid, while the unsigned
		// change order is left out.
		assertEquals(2, signed.size());
		assertEquals(contract.getString("unid"), signed.getJsonObject(1).getString("unid"));
	}
}
