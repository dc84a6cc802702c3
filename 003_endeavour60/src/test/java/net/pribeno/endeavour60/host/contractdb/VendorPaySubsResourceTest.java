/*
 * Checks a contract's pay sub list and the contractor names offered for a sworn item. The name
 * list starts with Contractor and then lists only the pay subs in use.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A contract's pay subs; the sworn item's contractor names: the contractor first, then the pay subs in use. */
class VendorPaySubsResourceTest extends ContractDBTest {
	@Test
	void paySubsAreListed() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "PS-761", "VendorContractNo", "077", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract").getUniversalID();
		// NoticeCnt 1 is expected to show as notice true, and JointCheck "Yes" as jointCheck true.
		doc("VendorPaySub", "ProjectNo", "PS-761", "VendorContractDocID", contract, "VendorPaySubNo", "001", "VendorPaySubName", "Iron Works",
			"DoNotUse", "No", "JointCheck", "Yes", "NoticeCnt", 1);
		// Marked DoNotUse, it stays in the list but is left out of the contractor names.
		doc("VendorPaySub", "ProjectNo", "PS-761", "VendorContractDocID", contract, "VendorPaySubNo", "002", "VendorPaySubName", "Old Supply",
			"DoNotUse", "Yes");
		JsonArray rows = (JsonArray)structure(fetch("paySubList?category=" + contract));
		assertEquals(2, rows.size());
		JsonObject first = rows.getJsonObject(0);
		assertEquals("001", first.getString("itemNo"));
		assertEquals(true, first.getBoolean("jointCheck"));
		assertEquals(true, first.getBoolean("notice"));
		assertEquals(true, rows.getJsonObject(1).getBoolean("doNotUse"));

		JsonArray names = (JsonArray)structure(fetch("paySubList/contractorNameList?vendorContractDocId=" + contract));
		// Old Supply is missing because its DoNotUse is "Yes".
		assertEquals("[{\"id\":\"Contractor\",\"text\":\"Contractor\"},{\"id\":\"Iron Works\",\"text\":\"Iron Works\"}]", names.toString());
	}
}
