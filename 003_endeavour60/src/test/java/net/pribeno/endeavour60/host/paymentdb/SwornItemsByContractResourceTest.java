package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The suppliers' waivers of a vendor contract, and those still open on pay apps before the current one. */
class SwornItemsByContractResourceTest extends PaymentHost {
	@Test
	void listsTheContractsWaiversAndTheOutstandingOnes() throws Exception {
		String contract = newId();
		Database db = database("PaymentDB");
		// waiverAmount is the line's request and waiverBalance its finish amount.
		document(db, "SwornItem", "VendorContractDocID", contract, "VendorPayAppNo", "1", "SwornItemSubName", "Bolt Supply", "SwornItemRequestAmt", 2500.0,
			"SwornItemFinishAmt", 7500.0, "WaiverStatus", "Open", "WaiverProblem", "No");
		document(db, "SwornItem", "VendorContractDocID", contract, "VendorPayAppNo", "2", "SwornItemSubName", "Bolt Supply", "WaiverStatus", "Received",
			"WaiverProblem", "Yes", "WaiverComment", "Unsigned");
		document(db, "SwornItem", "VendorContractDocID", contract, "VendorPayAppNo", "3", "SwornItemSubName", "Bolt Supply", "WaiverStatus", "Open");
		List<JsonObject> rows = rows("/payments/swornItemByContractList?category=" + contract);
		assertEquals(3, rows.size());
		JsonObject first = rows.stream().filter(r -> r.getString("payAppNo").equals("1")).findFirst().get();
		assertEquals(2500.0, first.getJsonNumber("waiverAmount").doubleValue());
		assertEquals(7500.0, first.getJsonNumber("waiverBalance").doubleValue());
		// WaiverProblem "Yes" reads as true.
		assertEquals(true, rows.stream().filter(r -> r.getString("payAppNo").equals("2")).findFirst().get().getBoolean("waiverProblem"));

		// on pay app 3 only the waiver of pay app 1 is outstanding (2 is received, 3 is the current one); pay app 1 has none before it
		List<JsonObject> open = list("/payments/swornItemByContractList/outstandingWaivers?payAppNo=03&contractId=" + contract).getValuesAs(JsonObject.class);
		assertEquals(List.of("1"), open.stream().map(r -> r.getString("payAppNo")).toList());
		// Pay app 1 has no earlier pay app, so nothing is outstanding.
		assertEquals(0, list("/payments/swornItemByContractList/outstandingWaivers?payAppNo=1&contractId=" + contract).size());
	}
}
