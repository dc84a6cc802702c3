/*
 * Builds a contract and a T&M change order of 500 and creates a journal on it. Two lines are added
 * through the API and one is then edited directly in the database. Removing the other line must
 * leave only the edited line in the item list and work out the journal's total and balance again
 * from the lines that remain.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A T&M journal's lines: added numbered in turn; removed (voided), the journal totalled again over the lines kept. */
class TMJournalItemsResourceTest extends ContractDBTest {
	@Test
	void linesAreAddedAndRemoved() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "TM-720", "VendorContractNo", "070", "VendorChgOrderNo", "00", "VendorName", "Fjord Mechanical",
			"VendorContractType", "Subcontract").getUniversalID();
		String changeOrder = doc("VendorContract", "ProjectNo", "TM-720", "VendorContractNo", "070", "VendorChgOrderNo", "02", "VendorName", "Fjord Mechanical",
			"VendorContractType", "Subcontract", "VendorContractDocID", contract, "VendorContractAmt", 500.0, "TM", "Y").getUniversalID();
		// The create endpoint answers with the new journal's unid as its plain body.
		String journal = post("vendorContract/createTmJournal", "contractDocId", changeOrder).body();
		String first = ok(post("tmJournals/items/add", "journalUnid", journal)).getString("unid");
		String second = ok(post("tmJournals/items/add", "journalUnid", journal)).getString("unid");
		assertEquals("002", read(second).getItemValueString("LineNo"));
		Document line = read(first);
		// Edited directly, not through the API, so the total of 120 reaches the journal only when
		// the removal adds up the kept lines.
		line.replaceItemValue("ItemDesc", "Overtime crew");
		line.replaceItemValue("ItemAmt", 120.0);
		line.save();

		assertEquals(true, ok(post("tmJournals/items/remove", "journalUnid", journal, "unidList", second)).getBoolean("success"));
		JsonArray lines = (JsonArray)structure(fetch("tmJournals/items?category=" + journal));
		assertEquals(1, lines.size());
		assertEquals("001", lines.getJsonObject(0).getString("lineNo"));
		assertEquals("Overtime crew", lines.getJsonObject(0).getString("itemDesc"));
		Document saved = read(journal);
		assertEquals(120.0, saved.getItemValueDouble("TMJournalTotal"));
		// The balance is the change-order amount less the total: 500 - 120 = 380.
		assertEquals(380.0, saved.getItemValueDouble("TMJournalBal"));
	}
}
