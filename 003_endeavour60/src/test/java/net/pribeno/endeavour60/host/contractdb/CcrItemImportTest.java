package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * A CCR's items imported from a spreadsheet that has some of the columns: each row an item of the CCR, in the section of its
 * phase (named in RefDB's phases), with its estimate; with an allowance phase set, the allowance layout.
 */
class CcrItemImportTest extends ContractDBTest {
	@Test
	void spreadsheetRowsBecomeItemsWithEstimates() throws Exception {
		// Names CSI division 21 in RefDB so the imported item's section reads "21 Fire
		// Suppression".
		document(database("RefDB"), "CSIDivision", "CSIStandard", "MasterFormat 2004", "Code", "21", "Name", "Fire Suppression");
		Document item = importOne("CI-790", "21", "Sprinkler heads");
		assertEquals("Sprinkler heads", item.getItemValueString("CCRItemName"));
		// The Amount cell is taken as is and not multiplied by the Qty of 120.
		assertEquals(4800.0, item.getItemValueDouble("CCRItemAmt"));
		assertEquals("21 Fire Suppression", item.getItemValueString("CCRItemSection"));
		assertEquals(4800.0, item.getItemValueDouble("CCRItemEstimateAmt"));
		Document estimate = estimateOf(item);
		assertEquals("Owner", estimate.getItemValueString("CCRType"));
		// The sheet's type "s" is read back as "S"; the estimate's cost code is joined here as
		// phase-code-type.
		assertEquals("21-100-S", estimate.getItemValueString("CostPhase") + "-" + estimate.getItemValueString("CostCode") + "-"
			+ estimate.getItemValueString("CostType"));
	}

	@Test
	void allowanceRowsBecomeAllowanceItems() throws Exception {
		// Makes phase 50 the allowance phase in ContractDB's references; cleared in finally, even
		// on failure, so later tests get no allowance layout.
		references("ContractDB", "CostPhaseDefault-Allowance", "50");
		try {
			Document item = importOne("CI-791", "50", "Landscaping Allowance");
			// The word Allowance is cut from the name and the trailing space is kept.
			assertEquals("Landscaping ", item.getItemValueString("CCRItemName"));
			assertEquals("Allowances", item.getItemValueString("CCRItemSection"));
			assertEquals("Allowance", estimateOf(item).getItemValueString("EstimateType"));
		} finally {
			references("ContractDB", "CostPhaseDefault-Allowance", "");
		}
	}

	/** Imports a sheet of one row of the phase and description given into a new owner CCR; its one item. */
	private static Document importOne(final String projectNo, final String phase, final String description) throws Exception {
		String projectDocId = project(projectNo);
		String ccr = doc("CCR", "ProjectNo", projectNo, "ProjectDocID", projectDocId, "CCRNo", "002", "CCRName", "Sprinklers", "Status", "Draft",
			"CCRType", "Owner", "CCROwnerStatus", "Pending").getUniversalID();
		byte[] xlsx = xlsx(new Object[][] { { "Phase", "Code", "Type", "Description", "Unit", "Amount", "Qty" },
			{ phase, "100", "s", description, "ea", 4800.0, 120.0 } }, "Items");
		// upload adds no API prefix, unlike post and fetch, so the full path is given here.
		assertEquals(true, ok(upload(API + "ccrItemList/byCCR/importSpreadsheet", xlsx, "ccrUnid", ccr, "importType", "Items"))
			.getBoolean("success"));
		// The sheet has one data row, so the CCR must end up with exactly one item.
		JsonArray items = structure(fetch("ccrItemList/byCCR?category=" + ccr)).asJsonArray();
		assertEquals(1, items.size());
		return read(((JsonObject)items.get(0)).getString("unid"));
	}

	/**
	 * The estimate is tied to the item through the item's DocID; only the first match is used.
	 */
	private static Document estimateOf(final Document item) throws Exception {
		return database("ContractDB").search("Form = \"Estimate\" & CCRItemDocID = \"" + item.getItemValueString("DocID") + "\"").getFirstDocument();
	}
}
