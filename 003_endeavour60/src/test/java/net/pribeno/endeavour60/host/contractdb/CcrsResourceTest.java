/*
 * Tests ccrList/byPhase, which lists a project's CCRs after a phase heading row, and its two
 * update actions. In the first test, owner approval and buyout authorization both fail while the
 * CCR's item has no Estimate document. Both succeed once an estimate is added, and the owner
 * status is copied to the item. The second test sets the CCROwnerApproval reference first to a
 * name and then to a project field name, and checks the Approvers value that a Received status
 * writes.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * The CCRs of a project under their phase; the owner's approval (passed on to the CCR's items) and the buyout
 * authorization, refused while an item has no estimate.
 */
class CcrsResourceTest extends ContractDBTest {
	@Test
	void ccrIsListedUnderItsPhaseAndApprovedOnceItsItemsAreEstimated() throws Exception {
		project("CB-700");
		String ccr = doc("CCR", "ProjectNo", "CB-700", "CCRNo", "001", "CCRName", "Site lighting", "OwnerPhaseNo", "01", "OwnerPhaseName", "Shell",
			"Status", "Approved", "CCROwnerStatus", "Proposed", "CCRType", "Owner", "CCRAmt", 1200.0, "OwnerContractNo", "001").getUniversalID();
		String item = doc("CCRItem", "ProjectNo", "CB-700", "CCRDocID", ccr, "CCRNo", "001", "CCRItemNo", "001", "CCRItemName", "Poles",
			"CCRItemType", "Construction Item", "CCRItemAmt", 1200.0, "OwnerContractNo", "001").getUniversalID();
		// Two rows are expected: the "01 Shell" phase heading, then the CCR itself.
		var rows = structure(fetch("ccrList/byPhase?projectNo=CB-700")).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("01 Shell", rows.getJsonObject(0).getString("phase"));
		assertEquals("Proposed", rows.getJsonObject(1).getString("ownerStatus"));

		// The refusal comes back with HTTP 200, since ok() passes, and success false.
		var unestimated = ok(post("ccrList/byPhase/updateOwnerStatus", "unid", ccr, "status", "Approved", "comments", "Signed by owner"));
		assertFalse(unestimated.getBoolean("success"));
		// The error must contain "001", which here is the number shared by the CCR, its item and
		// the owner contract.
		assertTrue(unestimated.getString("errorMessage").contains("001"), unestimated.toString());
		assertFalse(ok(post("ccrList/byPhase/updateBuyoutAuthorized", "unid", ccr, "authorized", "true")).getBoolean("success"));
		// The failed calls must leave the owner status as it was.
		assertEquals("Proposed", read(ccr).getItemValueString("CCROwnerStatus"));

		// The estimate points to the item through CCRItemDocID, which equals the item's UNID
		// because doc() sets DocID to it.
		doc("Estimate", "ProjectNo", "CB-700", "CCRItemDocID", item, "EstimateType", "Initial", "CostCode", "16-5000", "CostAmt", 1000.0);
		assertTrue(ok(post("ccrList/byPhase/updateOwnerStatus", "unid", ccr, "status", "Approved", "comments", "Signed by owner")).getBoolean("success"));
		assertEquals("Approved", read(ccr).getItemValueString("CCROwnerStatus"));
		assertEquals("Approved", read(item).getItemValueString("CCROwnerStatus"));
		// The item already had OwnerContractNo 001, and after approval it must still hold it.
		assertEquals("001", read(item).getItemValueString("OwnerContractNo"));
		assertTrue(ok(post("ccrList/byPhase/updateBuyoutAuthorized", "unid", ccr, "authorized", "true")).getBoolean("success"));
		assertEquals("Y", read(ccr).getItemValueString("CCRBuyoutAuthorized"));
	}

	/** Received from the owner: the approver is the CCR owner approval's name, or a project team role's approver. */
	@Test
	void ccrReceivedFromTheOwnerIsGivenItsApprover() throws Exception {
		// The project's manager fields are set so that a role name in the reference has something
		// to resolve to.
		String projectDocId = project("CB-710");
		Document project = database("ProjectDB").getDocumentByUNID(projectDocId);
		project.replaceItemValue("ProjectManager", "Pat Manager");
		project.replaceItemValue("ProjectManagerApprove", "Pat Manager");
		project.save();
		try {
			// The first pass uses a plain name, expected verbatim in Approvers; the second uses
			// "ProjectManager", expected to resolve through the project to "Pat Manager".
			for(String approver : List.of("Olive Owner", "ProjectManager")) {
				references("ContractDB", "CCROwnerApproval", approver);
				// A new CCR is made on each pass, so the second pass does not start from the first
				// one's Received status.
				String ccr = doc("CCR", "ProjectNo", "CB-710", "ProjectDocID", projectDocId, "CCRNo", "001", "CCRName", "Gate", "OwnerPhaseNo", "01",
					"Status", "Approved", "CCROwnerStatus", "Proposed", "CCRType", "Owner", "OwnerContractNo", "001").getUniversalID();
				// An empty comments field is accepted for Received.
				var received = ok(post("ccrList/byPhase/updateOwnerStatus", "unid", ccr, "status", "Received", "comments", ""));
				assertTrue(received.getBoolean("success"), received.toString());
				assertEquals("Received", read(ccr).getItemValueString("CCROwnerStatus"));
				assertEquals(approver.startsWith("Project") ? "Pat Manager" : approver, read(ccr).getItemValueString("Approvers"));
			}
		} finally {
			// Clearing the reference in finally keeps later tests from seeing an approver set
			// here, even if an assertion fails.
			references("ContractDB", "CCROwnerApproval", "");
		}
	}
}
