/*
 * Builds a project with an owner summary and a phase, creates two owner contracts for the phase,
 * then adds two approved CCRs to the second one. The first contract gets number 000 and takes the
 * phase description and the summary ID. The second gets 001 and the name Change Order 001. Adding
 * the CCRs sets their contract number, and the contract's amounts become sums over them.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Owner contracts of a phase: the first is the original contract (000), later ones change orders; CCRs added carry the contract and make its totals (summed over its CCRs). */
class OwnerContractResourceTest extends ContractDBTest {
	@Test
	void contractsAreNumberedAndTakeCcrs() throws Exception {
		String projectDocId = project("OC-750");
		String summary = doc("OwnerSummary", "ProjectNo", "OC-750", "ProjectDocID", projectDocId, "OwnerName", "Harbor Holdings").getUniversalID();
		String phase = doc("OwnerPhase", "ProjectNo", "OC-750", "ProjectDocID", projectDocId, "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium",
			"OwnerPhaseDesc", "Podium and garage", "OwnerSummaryDocID", summary).getUniversalID();
		String contract = "{\"projectNo\":\"OC-750\",\"ownerPhaseDocId\":\"" + phase + "\"}";
		JsonObject original = ok(post("ownerContract/create", "json", contract)).getJsonObject("payload");
		assertEquals("000", original.getString("contractNo"));
		assertEquals("Podium and garage", original.getString("description"));
		assertEquals(summary, original.getString("ownerSummaryDocId"));
		// The same request again yields the next number, 001, because 000 is now taken.
		JsonObject change = ok(post("ownerContract/create", "json", contract)).getJsonObject("payload");
		assertEquals("001", change.getString("contractNo"));
		assertEquals("Change Order 001", change.getString("contractName"));

		String ccr = doc("CCR", "ProjectNo", "OC-750", "OwnerPhaseDocID", phase, "CCRNo", "0001", "CCRDate", new java.util.Date(), "CCRType", "Owner", "CCRName", "Owner CCR 0001",
			"Status", "Approved", "CCRAmt", 4200.0, "CCREstimateAmt", 3900.0, "CCRCommittedAmt", 3000.0).getUniversalID();
		String other = doc("CCR", "ProjectNo", "OC-750", "OwnerPhaseDocID", phase, "CCRNo", "0002", "CCRDate", new java.util.Date(), "CCRType", "Owner",
			"CCRName", "Owner CCR 0002", "Status", "Approved", "CCRAmt", 2500.0, "CCREstimateAmt", 2000.0, "CCRCommittedAmt", 1000.0).getUniversalID();
		// Both CCR IDs are sent as one comma-separated list.
		assertTrue(ok(post("ownerContract/addCCRs", "contractUnid", change.getString("unid"), "unidList", ccr + "," + other)).getBoolean("success"));
		Document ccrDoc = read(ccr);
		assertEquals("001", ccrDoc.getItemValueString("OwnerContractNo"));
		Document saved = read(change.getString("unid"));
		// The contract amount is 4200 + 2500 = 6700, and the committed amount is 3000 + 1000 =
		// 4000.
		assertEquals(6700.0, saved.getItemValueDouble("OwnerContractAmt"));
		assertEquals(4000.0, saved.getItemValueDouble("OwnerContractCommittedAmt"));
		// The net amount of 800 equals the contract amount less the summed estimates: 6700 − (3900
		// + 2000).
		assertEquals(800.0, saved.getItemValueDouble("OwnerContractNetAmt"));
	}
}
