/*
 * Checks the notice list in two ways. With a recipient type and a status in the path, it narrows
 * one project's notices to those matching both. With only the project as category, it returns all
 * of them. Rows map RecipientName to recipient, NoticeType to type, Critical to a boolean and
 * DateSent to dateSent.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The notices of a project by recipient type and status, with the items the Notice form writes. */
class NoticesResourceTest extends CrmHost {
	@Test
	void listsTheNoticesOfAProjectByRecipientTypeAndStatus() throws Exception {
		String projectNo = key("NOT");
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Subcontractor", "RecipientName", "Acme Framing", "NoticeType", "Delay",
			"Status", "Open", "DateSent", LocalDate.of(2026, 7, 1), "Critical", "Yes");
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Subcontractor", "RecipientName", "Done Drywall", "NoticeType", "Delay", "Status", "Closed");
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Owner", "RecipientName", "Hill Holdings", "NoticeType", "Claim", "Status", "Open");
		// Only Acme Framing is both to a Subcontractor and Open: Done Drywall is Closed and Hill
		// Holdings goes to the Owner.
		List<JsonObject> rows = rows("/risk/noticeList/Subcontractor/Open?projectNo=" + projectNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals(List.of("Acme Framing", "Delay"), List.of(row.getString("recipient"), row.getString("type")));
		// Critical is stored as the text "Yes" and read back as true.
		assertEquals(true, row.getBoolean("critical"));
		assertTrue(row.getString("dateSent").startsWith("2026-07-01"), row.toString());
		// Without the type and status filter, all three notices of the project come back.
		assertEquals(3, rows("/risk/noticeList?category=" + projectNo).size());
	}
}
