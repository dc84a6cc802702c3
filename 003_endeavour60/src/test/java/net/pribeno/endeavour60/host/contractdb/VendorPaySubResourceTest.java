/*
 * Checks a pay sub's round trip. It is created from JSON under a contract, read from storage and
 * from the API, then removed with a reason. Removal keeps the document but marks it Void and
 * stores the reason.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A pay sub (a supplier or sub-subcontractor of a vendor contract) made, read back and removed (voided with the reason given). */
class VendorPaySubResourceTest extends ContractDBTest {
	@Test
	void paySubIsMadeAndRemoved() throws Exception {
		project("PS-760");
		String contract = doc("VendorContract", "ProjectNo", "PS-760", "VendorContractNo", "076", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"VendorContractType", "Subcontract").getUniversalID();
		// jointCheck is sent as a JSON boolean, and vendorParentDocId links the pay sub to the
		// contract.
		JsonObject made = ok(post("paySub/create", "json", "{\"projectNo\":\"PS-760\",\"vendorParentDocId\":\"" + contract
			+ "\",\"vendorPaySubName\":\"Iron Works\",\"vendorPaySubType\":\"Supplier\",\"vendorPaySubDesc\":\"Rebar\",\"vendorPaySubValueAmt\":1000.0,\"jointCheck\":true}"))
			.getJsonObject("payload");
		Document saved = read(made.getString("unid"));
		assertEquals("Iron Works", saved.getItemValueString("VendorPaySubName"));
		assertEquals(contract, saved.getItemValueString("VendorParentDocID"));
		// The boolean true is stored as the text "Yes".
		assertEquals("Yes", saved.getItemValueString("JointCheck"));
		JsonObject loaded = ok(fetch("paySub?unid=" + made.getString("unid")));
		assertEquals("Supplier", loaded.getString("vendorPaySubType"));
		// The project name comes from the project record made by project("PS-760").
		assertEquals("Riverside Clinic PS-760", loaded.getString("projectName"));
		// The reason is the last path segment of the DELETE, and no body is sent.
		assertEquals(true, ok(send("DELETE", API + "paySub/" + made.getString("unid") + "/Duplicate", "application/json", null)).getBoolean("success"));
		Document voided = read(made.getString("unid"));
		// The document is not deleted outright; its Form becomes Void.
		assertEquals("Void", voided.getItemValueString("Form"));
		assertEquals("Duplicate", voided.getItemValueString("DeletedReason"));
	}
}
