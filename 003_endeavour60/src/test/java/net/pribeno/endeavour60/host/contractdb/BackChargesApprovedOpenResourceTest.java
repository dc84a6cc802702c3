/*
 * Saves three back charges of one project and expects the open list to hold only the one that is
 * approved and whose posting is not closed, with its number, contract and total mapped to the
 * answer's fields.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The approved back charges of a project not yet closed, with their vendor, contract, date and total. */
class BackChargesApprovedOpenResourceTest extends ContractDBTest {
	@Test
	void onlyApprovedOpenBackChargesAreListed() throws Exception {
		doc("BackCharge", "ProjectNo", "BO-610", "BackChargeNo", "001", "Status", "Approved", "VendorContractNo", "012", "BackChargeTotal", 900.0);
		// Approved but with PostingStatus Closed, so it must be left out.
		doc("BackCharge", "ProjectNo", "BO-610", "BackChargeNo", "002", "Status", "Approved", "PostingStatus", "Closed");
		// Still a draft, so it must be left out too.
		doc("BackCharge", "ProjectNo", "BO-610", "BackChargeNo", "003", "Status", "Draft");
		var rows = structure(fetch("backChargeList/open?projectNo=BO-610")).asJsonArray();
		assertEquals(1, rows.size());
		var open = rows.getJsonObject(0);
		// The answer gives the BackChargeNo as orderNo.
		assertEquals("001", open.getString("orderNo"));
		assertEquals("012", open.getString("contractNo"));
		assertEquals(900.0, open.getJsonNumber("amount").doubleValue());
	}
}
