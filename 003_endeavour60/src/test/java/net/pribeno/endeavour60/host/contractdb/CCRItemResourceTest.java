/*
 * Creates a CCR item under a CCR through the service and checks the amounts that are derived when
 * it is saved. It then reads the item back and removes it. Removal is expected to answer success
 * and turn the document into a Void one, not to delete it.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A CCR item of a CCR saved with its estimate (original plus change), net (amount less estimate) and balance (estimate less committed). */
class CCRItemResourceTest extends ContractDBTest {
	@Test
	void newItemIsComputedReadAndVoided() throws Exception {
		project("CR-710");
		String ccr = doc("CCR", "ProjectNo", "CR-710", "CCRNo", "003", "CCRName", "Lobby finishes", "OwnerPhaseNo", "02", "OwnerPhaseName", "Interiors",
			"Status", "Draft", "CCRType", "Owner").getUniversalID();
		// The request sends itemNo as the number 2, along with amount 1500, original estimate
		// 1000, change 200 and committed 800.
		String unid = ok(post("ccrItem/create", "json", "{\"projectNo\":\"CR-710\",\"ccrDocId\":\"" + ccr + "\",\"ccrNo\":\"003\",\"ccrType\":\"Owner\",\"ccrOwnerStatus\":\"NA\","
			+ "\"itemNo\":2,\"name\":\"Stone floor\",\"itemType\":\"ConstructionItem\",\"rateType\":\"FixedAmount\",\"itemAmount\":1500,"
			+ "\"originalEstAmount\":1000,\"estChangeAmount\":200,\"committedAmount\":800}")).getString("unid");
		var saved = read(unid);
		// The item number is expected to be kept as text padded to three digits: 2 becomes "002".
		assertEquals("002", saved.getItemValueString("CCRItemNo"));
		// The estimate is original plus change: 1000 + 200 = 1200.
		assertEquals(1200.0, saved.getItemValueDouble("CCRItemEstimateAmt"));
		// The net is the amount less the estimate: 1500 - 1200 = 300.
		assertEquals(300.0, saved.getItemValueDouble("CCRItemNetAmt"));
		// The balance is the estimate less the committed amount: 1200 - 800 = 400.
		assertEquals(400.0, saved.getItemValueDouble("CCRItemBalanceAmt"));
		var item = ok(fetch("ccrItem?unid=" + unid));
		assertEquals("Stone floor", item.getString("name"));

		// Here a DELETE voids the item: the document stays, and its Form becomes Void.
		assertEquals(true, ok(send("DELETE", API + "ccrItem/" + unid, "application/json", null)).getBoolean("success"));
		assertEquals("Void", read(unid).getItemValueString("Form"));
	}
}
