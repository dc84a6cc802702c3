/*
 * Takes one back charge through creating, saving, reading and an attempted removal over the
 * contract services. Back charges already saved on two contracts set its number; lines saved after
 * it is created set its total. The last step expects the removal to be refused and the document to
 * stay.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A back charge: numbered per contract when created, a draft, totalled from its lines, read back; never removed. */
class BackChargeResourceTest extends ContractDBTest {
	@Test
	void backChargeIsNumberedTotalledAndRead() throws Exception {
		project("BC-690");
		// On contract 031 the highest number is 004, so the new back charge on that contract
		// should get 005.
		doc("BackCharge", "ProjectNo", "BC-690", "VendorContractNo", "031", "BackChargeNo", "004", "Status", "Approved", "VendorName", "Tango Tile");
		// Contract 032 has the higher number 009, yet the expected 005 shows that numbering runs
		// per contract, not per project.
		doc("BackCharge", "ProjectNo", "BC-690", "VendorContractNo", "032", "BackChargeNo", "009", "Status", "Approved", "VendorName", "Other");
		String unid = ok(post("backCharge/create", "json", "{\"projectNo\":\"BC-690\",\"vendor\":\"Tango Tile\",\"vendorDocId\":\"" + vendor("Tango Tile") + "\",\"contractNo\":\"031\","
			+ "\"description\":\"Cracked tile\",\"reference\":\"Walk 5/1\"}")).getString("unid");
		var saved = read(unid);
		assertEquals("005", saved.getItemValueString("BackChargeNo"));
		assertEquals("Draft", saved.getItemValueString("Status"));
		doc("BackChargeItem", "ProjectNo", "BC-690", "BackChargeDocID", unid, "LineNo", "001", "ItemDesc", "Tile", "ItemAmt", 300.0);
		doc("BackChargeItem", "ProjectNo", "BC-690", "BackChargeDocID", unid, "LineNo", "002", "ItemDesc", "Labor", "ItemAmt", 150.0);

		// This save sends only a new reference, yet the total is expected to be recomputed from
		// the two lines: 300 + 150 = 450.
		ok(post("backCharge", "json", "{\"unid\":\"" + unid + "\",\"reference\":\"Walk 5/2\"}"));
		assertEquals(450.0, read(unid).getItemValueDouble("BackChargeTotal"));
		// The read carries the new reference, the total as amount and both lines in itemList.
		var backCharge = ok(fetch("backCharge?unid=" + unid));
		assertEquals("Walk 5/2", backCharge.getString("reference"));
		assertEquals(450.0, backCharge.getJsonNumber("amount").doubleValue());
		assertEquals(2, backCharge.getJsonArray("itemList").size());

		// The removal is expected to fail with 422 and an "is not removable" message, and the
		// document keeps its BackCharge form.
		var removed = send("DELETE", API + "backCharge/" + unid, "application/json", null);
		assertEquals(422, removed.statusCode());
		assertTrue(removed.body().contains("is not removable"), removed.body());
		assertEquals("BackCharge", read(unid).getItemValueString("Form"));
	}
}
