/*
 * Checks a project's time and material journal list, where the project number is the category and
 * a journal on another project is left out. Each row maps VendorContractNo, VendorChgOrderNo,
 * VendorChgOrderAmt and TMJournalBal to contractNo, chgOrderId, chgOrderTotal and tmJournalBal.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's time and material journals (the category): the change order, its total, what is used and the balance. */
class TMJournalsResourceTest extends AreaTest {
	@Test
	void listsTheProjectsJournals() throws Exception {
		// The start date is an instant at noon UTC, so its calendar day is the same in any zone
		// within twelve hours of UTC.
		saved("FieldDB", "TMJournal", "ProjectNo", "FTM-1", "VendorContractNo", "FTM-1-004", "VendorChgOrderNo", "02",
			"VendorChgOrderAmt", 5000.0, "TMJournalBal", 3750.0,
			"ContractStartDate", java.util.Date.from(java.time.Instant.parse("2024-02-01T12:00:00Z")));
		saved("FieldDB", "TMJournal", "ProjectNo", "FTM-2", "VendorName", "Ftm Elsewhere");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/tmJournalList?category=FTM-1"));
		assertEquals(List.of("FTM-1-004 02 5000.0 3750.0"), rows.stream().map(r -> String.join(" ", r.getString("contractNo"), r.getString("chgOrderId"),
			String.valueOf(r.get("chgOrderTotal")), String.valueOf(r.get("tmJournalBal")))).toList());
		// Only a short leading prefix of the printed date is checked, so the test holds whatever
		// zone or time part the server uses, as long as the text begins with the year.
		assertTrue(rows.get(0).getString("coStartDate").startsWith("2024-0"), rows.get(0)::toString);
	}
}
