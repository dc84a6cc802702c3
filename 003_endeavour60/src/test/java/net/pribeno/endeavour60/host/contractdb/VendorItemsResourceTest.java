/*
 * Checks how a vendor contract's line item is tied to and untied from a CCR item, and how an item
 * already tied gets an estimate under a cost code. Each test seeds linked documents through
 * ProjectDocID, CCRDocID and the contract's unid. It then calls the vendorItemList endpoints and
 * reads the stored documents back to check the copied fields. It also checks the committed totals
 * on the CCR item and the CCR. The last test shows that tying an item recomputes the CCR's
 * percentage items.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A contract's line items: one tied to a CCR item takes its phase, CCR, description and the estimate still open, and counts in the CCR item's and CCR's committed totals; untied again (saved, the CCR totals without it); the project's list; cost coded, it gets estimates of its CCR item's type. */
class VendorItemsResourceTest extends ContractDBTest {
	@Test
	void lineItemIsTiedToACcrItem() throws Exception {
		// The project's universal id is stored as ProjectDocID on every document below.
		String projectDocId = project("VI-800");
		// The phase's CommitMethod Buyout and its name Podium are expected to be copied onto the
		// tied item.
		String phase = doc("OwnerPhase", "ProjectNo", "VI-800", "ProjectDocID", projectDocId, "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium", "CommitMethod", "Buyout").getUniversalID();
		String ccr = doc("CCR", "ProjectNo", "VI-800", "ProjectDocID", projectDocId, "OwnerPhaseDocID", phase, "CCRNo", "0001", "CCRDate", new java.util.Date(),
			"CCRType", "Owner", "CCRName", "Owner CCR 0001", "Status", "Approved").getUniversalID();
		// The estimate is 5000 and 1200 is already committed, which leaves 3800 open. The tied
		// item is expected to take that 3800.
		String ccrItem = doc("CCRItem", "ProjectNo", "VI-800", "ProjectDocID", projectDocId, "CCRDocID", ccr, "CCRNo", "0001", "CCRName", "Owner CCR 0001",
			"CCRType", "Owner", "OwnerPhaseDocID", phase, "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium", "CCRItemNo", "003", "CCRItemName", "Canopy",
			"CCRItemDesc", "Entry canopy Allowance", "CCRItemType", "Construction Item", "CCRItemAmt", 6000.0, "CCRItemEstimateAmt", 5000.0,
			"CCRItemCommittedAmt", 1200.0, "CCRItemCommittedApprovedAmt", 0.0).getUniversalID();
		String contract = doc("VendorContract", "ProjectNo", "VI-800", "ProjectDocID", projectDocId, "VendorContractNo", "082", "VendorChgOrderNo", "00",
			"VendorName", "Gale Steel", "VendorContractType", "Subcontract").getUniversalID();
		// The item starts at 0 and points to the contract through both VendorParentDocID and
		// VendorContractDocID.
		String item = doc("VendorItem", "ProjectNo", "VI-800", "ProjectDocID", projectDocId, "VendorParentDocID", contract, "VendorContractDocID", contract,
			"VendorContractNo", "082", "VendorChgOrderNo", "00", "VendorName", "Gale Steel", "VendorItemNo", "001", "VendorItemUm", "LS", "VendorItemAmt", 0.0).getUniversalID();

		assertTrue(ok(fetch("vendorItemList/setCcrItem?vendorItemUnid=" + item + "&ccrItemUnid=" + ccrItem)).getBoolean("success"));
		Document tied = read(item);
		assertEquals(ccrItem, tied.getItemValueString("CCRItemDocID"));
		assertEquals("Podium", tied.getItemValueString("OwnerPhaseName"));
		assertEquals("Buyout", tied.getItemValueString("CommitMethod"));
		// The expected description is the CCR item's description without its trailing "
		// Allowance".
		assertEquals("Entry canopy", tied.getItemValueString("VendorItemDesc"));
		// 5000 estimate − 1200 already committed = 3800.
		assertEquals(3800.0, tied.getItemValueDouble("VendorItemAmt"));
		// After tying, the committed total is 3800 and not 1200 + 3800, so the seeded 1200 is
		// replaced by a total drawn from the tied item.
		assertEquals(3800.0, read(ccrItem).getItemValueDouble("CCRItemCommittedAmt"));
		assertEquals(3800.0, read(ccr).getItemValueDouble("CCRCommittedAmt"));

		// The project's list has one row per line item, carrying the CCR item number and the
		// amount.
		JsonArray rows = (JsonArray)structure(fetch("vendorItemList?projectNo=VI-800"));
		assertEquals(1, rows.size());
		JsonObject row = rows.getJsonObject(0);
		assertEquals("003", row.getString("ccrItem"));
		assertEquals(3800.0, row.getJsonNumber("amount").doubleValue());

		// Untying clears the link and recomputes the totals.
		assertTrue(ok(fetch("vendorItemList/clearCcrItem?vendorItemUnid=" + item)).getBoolean("success"));
		Document untied = read(item);
		assertEquals("", untied.getItemValueString("CCRItemDocID"));
		// With no item tied, both totals fall to 0 rather than back to the seeded 1200.
		assertEquals(0.0, read(ccrItem).getItemValueDouble("CCRItemCommittedAmt"));
		assertEquals(0.0, read(ccr).getItemValueDouble("CCRCommittedAmt"));
	}

	@Test
	void lineItemTiedToACcrItemIsCostCoded() throws Exception {
		String projectDocId = project("VI-801");
		String ccr = doc("CCR", "ProjectNo", "VI-801", "ProjectDocID", projectDocId, "CCRNo", "0002", "CCRType", "Owner", "CCRName", "Owner CCR 0002",
			"Status", "Approved").getUniversalID();
		String ccrItem = doc("CCRItem", "ProjectNo", "VI-801", "ProjectDocID", projectDocId, "CCRDocID", ccr, "CCRNo", "0002", "CCRType", "Owner",
			"CCRItemNo", "001", "CCRItemName", "Paving", "CCRItemTypeOption", "Construction Item", "CCRItemType", "Construction Item", "CCRItemAmt", 4000.0).getUniversalID();
		// This Estimate record, for CCR item 001 with phase 02 and code 700, is the cost code the
		// item is charged to.
		String costCode = doc("Estimate", "ProjectNo", "VI-801", "CCRDocID", ccr, "CCRItemDocID", ccrItem, "CCRType", "Owner", "CCRItemType", "Construction Item",
			"CostPhase", "02", "CostCode", "700", "CostType", "S", "CostDesc", "Asphalt paving", "CostAmt", 4000.0).getUniversalID();
		// The item is already tied to the CCR item through its CCR fields, so setAllowance can
		// find the CCR item's type.
		String item = doc("VendorItem", "ProjectNo", "VI-801", "ProjectDocID", projectDocId, "VendorContractNo", "083", "VendorChgOrderNo", "00",
			"VendorName", "Gale Paving", "VendorItemNo", "001", "VendorItemAmt", 2500.0, "CCRDocID", ccr, "CCRNo", "0002", "CCRItemDocID", ccrItem,
			"CCRItemNo", "001", "CCRItemName", "Paving").getUniversalID();

		// costCodeUnidList names the cost code records to use; here there is only one.
		assertTrue(ok(fetch("vendorItemList/setAllowance?vendorItemUnid=" + item + "&costCodeUnidList=" + costCode)).getBoolean("success"));
		// The new estimate is found through a view keyed by the vendor item's unid, with exact
		// matching.
		Document estimate = database("ContractDB").getView("(VendorItemEstimatesForVendorItemDocID)").getDocumentByKey(item, true);
		// The estimate takes the CCR type, the CCR item type, the phase and the code. Its amount
		// is the item's 2500 with the sign reversed.
		assertEquals("Owner Construction Item 02 700 -2500.0", String.join(" ", estimate.getItemValueString("CCRType"), estimate.getItemValueString("CCRItemType"),
			estimate.getItemValueString("CostPhase"), estimate.getItemValueString("CostCode"), String.valueOf(estimate.getItemValueDouble("CostAmt"))));
	}

	/** The CCR's totals, updated when a line item is tied, give an item at a fixed percentage of the construction items its amount once. */
	@Test
	void fixedPercentItemOfTheCcrIsComputedOnce() throws Exception {
		String projectDocId = project("VI-810");
		String ccr = doc("CCR", "ProjectNo", "VI-810", "ProjectDocID", projectDocId, "CCRNo", "0002", "CCRType", "Owner", "CCRName", "Owner CCR 0002",
			"Status", "Approved").getUniversalID();
		// Wall is the one plain item, worth 2000.
		String wall = doc("CCRItem", "ProjectNo", "VI-810", "ProjectDocID", projectDocId, "CCRDocID", ccr, "CCRNo", "0002", "CCRType", "Owner",
			"CCRItemNo", "001", "CCRItemName", "Wall", "CCRItemAmt", 2000.0).getUniversalID();
		// Fee is a Percent item at 0.05 of the Construction basis. It starts at 0, so its amount
		// can only come from the recalculation.
		String fee = doc("CCRItem", "ProjectNo", "VI-810", "ProjectDocID", projectDocId, "CCRDocID", ccr, "CCRNo", "0002", "CCRType", "Owner",
			"CCRItemNo", "002", "CCRItemName", "Fee", "CCRItemTypeOption", "Fee", "CCRItemType", "Fee Item", "CCRItemTypeRule", "Percent",
			"CCRItemRateType", "Fixed Amount", "CCRItemPercent", 0.05, "CCRItemBasis", "Construction", "CCRItemAmt", 0.0).getUniversalID();
		String contract = doc("VendorContract", "ProjectNo", "VI-810", "ProjectDocID", projectDocId, "VendorContractNo", "083", "VendorChgOrderNo", "00",
			"VendorName", "Gale Steel", "VendorContractType", "Subcontract").getUniversalID();
		String item = doc("VendorItem", "ProjectNo", "VI-810", "ProjectDocID", projectDocId, "VendorParentDocID", contract, "VendorContractDocID", contract,
			"VendorContractNo", "083", "VendorChgOrderNo", "00", "VendorName", "Gale Steel", "VendorItemNo", "001", "VendorItemUm", "LS", "VendorItemAmt", 0.0).getUniversalID();

		// The call is stopped after 60 seconds, so a recalculation that never ends fails the test
		// instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(60),
			() -> assertTrue(ok(fetch("vendorItemList/setCcrItem?vendorItemUnid=" + item + "&ccrItemUnid=" + wall)).getBoolean("success")));
		// 0.05 × 2000 = 100.
		assertEquals(100.0, read(fee).getItemValueDouble("CCRItemAmt"));
	}
}
