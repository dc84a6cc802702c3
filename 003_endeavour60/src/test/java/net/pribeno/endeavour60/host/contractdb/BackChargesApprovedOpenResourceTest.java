package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The approved back charges of a project not yet closed, with their vendor, contract, date and total. */
class BackChargesApprovedOpenResourceTest extends ContractDBTest {
	@Test
	void onlyApprovedOpenBackChargesAreListed() throws Exception {
		doc("BackCharge", "ProjectNo", "BO-610", "VendorName", "Jade Paving", "BackChargeNo", "001", "Status", "Approved", "BackChargeDate", new Date(),
			"VendorContractNo", "012", "ChgOrderNo", "", "BackChargeReference", "Daily 4/2", "BackChargeDesc", "Curb repair", "BackChargeTotal", 900.0);
		doc("BackCharge", "ProjectNo", "BO-610", "VendorName", "Jade Paving", "BackChargeNo", "002", "Status", "Approved", "PostingStatus", "Closed",
			"VendorContractNo", "012", "BackChargeDesc", "Closed one", "BackChargeTotal", 10.0);
		doc("BackCharge", "ProjectNo", "BO-610", "VendorName", "Jade Paving", "BackChargeNo", "003", "Status", "Draft", "VendorContractNo", "012",
			"BackChargeDesc", "Draft one", "BackChargeTotal", 20.0);
		var rows = structure(fetch("backChargeList/open?projectNo=BO-610")).asJsonArray();
		assertEquals(1, rows.size());
		var open = rows.getJsonObject(0);
		assertEquals("Jade Paving", open.getString("vendor"));
		assertEquals("001", open.getString("orderNo"));
		assertEquals("012", open.getString("contractNo"));
		assertEquals("Curb repair", open.getString("description"));
		assertEquals("Daily 4/2", open.getString("reference"));
		assertEquals(900.0, open.getJsonNumber("amount").doubleValue());
		assertEquals(true, open.containsKey("bcDate"), open.toString());
	}
}
