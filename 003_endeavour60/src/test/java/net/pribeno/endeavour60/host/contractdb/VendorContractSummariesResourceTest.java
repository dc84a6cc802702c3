/*
 * Creates an approved subcontract and a draft purchase contract on one project and adds up the
 * summary rows that belong to it. The summary list holds rows of every project, so the loop picks
 * out this project's rows by their totals text and adds up each kind's column.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** Contract amounts by kind (subcontract or purchase, proposed or approved) of every project: the view is read whole (no category constructor). */
class VendorContractSummariesResourceTest extends ContractDBTest {
	@Test
	void amountsAreSummedByKind() throws Exception {
		doc("VendorContract", "ProjectNo", "VU-650", "ProjectName", "Cannery", "VendorContractNo", "600", "VendorChgOrderNo", "00",
			"VendorName", "Sable Roofing", "VendorContractType", "Subcontract", "Status", "Approved", "VendorRevisedAmt", 42000.0);
		doc("VendorContract", "ProjectNo", "VU-650", "ProjectName", "Cannery", "VendorContractNo", "601", "VendorChgOrderNo", "00",
			"VendorName", "Teal Supply", "VendorContractType", "Purchase Contract", "Status", "Draft", "VendorRevisedAmt", 8000.0);
		JsonArray rows = (JsonArray)structure(fetch("vendorContractList/summaries?projectNo=VU-650"));
		double sub = 0, purchase = 0, proposed = 0, approved = 0;
		int found = 0;
		for(int i = 0; i < rows.size(); i++) {
			var row = rows.getJsonObject(i);
			// Rows of other projects are skipped; the text joins the project number and name with
			// a hyphen.
			if(!"VU-650 - Cannery".equals(row.getString("projectTotalsText"))) {
				continue;
			}
			found++;
			sub += row.getJsonNumber("subcontractAmtTotals").doubleValue();
			purchase += row.getJsonNumber("purchaseAmtTotals").doubleValue();
			proposed += row.getJsonNumber("proposedAmtTotals").doubleValue();
			approved += row.getJsonNumber("approvedAmtTotals").doubleValue();
		}
		assertEquals(2, found);
		assertEquals(42000.0, sub);
		assertEquals(8000.0, purchase);
		// The draft contract counts as proposed and the approved one as approved, each with its
		// revised amount.
		assertEquals(8000.0, proposed);
		assertEquals(42000.0, approved);
	}
}
