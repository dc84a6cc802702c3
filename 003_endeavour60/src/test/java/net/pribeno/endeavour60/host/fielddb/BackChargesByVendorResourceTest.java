/*
 * Saves one BackCharge in the contract database, reads it from the by-vendor list of its project,
 * and checks the fields of the single row returned.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** Back charges with the vendor of their contract, by project (the category). */
class BackChargesByVendorResourceTest extends AreaTest {
	@Test
	void listsBackChargesWithTheContractsVendor() throws Exception {
		// The two vendor items hold different values so the assertion can tell them apart: Vendor
		// comes back as contractVendor, VendorName as vendor and BackChargeNo as orderNo.
		saved("ContractDB", "BackCharge", "ProjectNo", "FBV-1", "VendorName", "Fbv Charged Sub", "Vendor", "Fbv Contract Vendor", "BackChargeNo", "BC-002", "Status", "Approved");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/backChargeList/byVendor?category=FBV-1"));
		assertEquals(List.of("Fbv Contract Vendor Fbv Charged Sub BC-002 Approved"), rows.stream().map(r -> String.join(" ", r.getString("contractVendor"), r.getString("vendor"),
			r.getString("orderNo"), r.getString("status"))).toList());
	}
}
