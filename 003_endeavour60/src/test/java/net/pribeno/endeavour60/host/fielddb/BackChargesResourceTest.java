/*
 * Saves back charges for two projects and reads the list of one project, which must hold only that
 * project's row.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's back charges (the category): vendor, number, contract, reference and state. */
class BackChargesResourceTest extends AreaTest {
	@Test
	void listsTheProjectsBackCharges() throws Exception {
		// VendorName maps to vendor, BackChargeNo to orderNo, VendorContractNo to contractNo and
		// BackChargeAmt to amount; String.valueOf on the JSON value prints the amount as 350.0.
		saved("ContractDB", "BackCharge", "ProjectNo", "FBC-1", "VendorName", "Fbc Drywall", "BackChargeNo", "BC-001", "VendorContractNo", "FBC-1-002",
			"BackChargeAmt", 350.0);
		// This charge belongs to another project, so the FBC-1 list must leave it out.
		saved("ContractDB", "BackCharge", "ProjectNo", "FBC-2", "VendorName", "Fbc Elsewhere", "BackChargeNo", "BC-009");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/backChargeList?category=FBC-1"));
		assertEquals(List.of("Fbc Drywall BC-001 FBC-1-002 350.0"), rows.stream().map(r -> String.join(" ", r.getString("vendor"), r.getString("orderNo"),
			r.getString("contractNo"), String.valueOf(r.get("amount")))).toList());
	}
}
