/*
 * Checks a project's contract directory. Vendor contracts in ContractDB, with the project number
 * as category, give one row per contracted organization. companyName comes from VendorName, docId
 * from VendorDocID, and location from VendorCity and VendorState.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The organizations under contract on a project (the category), from its vendor contracts. */
class ContractDirectoryResourceTest extends AreaTest {
	@Test
	void listsTheProjectsContractedOrganizations() throws Exception {
		String vendor = newId();
		saved("ContractDB", "VendorContract", "ProjectNo", "CDR-1", "VendorName", "Cdr Mason Works", "VendorDocID", vendor, "VendorCity", "Eugene", "VendorState", "OR",
			"VendorContractNo", "CDR-1-001");
		// A contract on another project, which must be excluded.
		saved("ContractDB", "VendorContract", "ProjectNo", "CDR-2", "VendorName", "Cdr Elsewhere", "VendorDocID", newId(), "VendorContractNo", "CDR-2-001");
		List<JsonObject> rows = rows(get(S + "/org/contractDirectory?category=CDR-1"));
		assertEquals(1, rows.size());
		// docId is the vendor's DocID, not the contract's own DocID that saved returned.
		assertEquals(List.of("Cdr Mason Works", vendor, "Eugene, OR"), List.of(rows.get(0).getString("companyName"), rows.get(0).getString("docId"),
			rows.get(0).getString("location")));
	}
}
