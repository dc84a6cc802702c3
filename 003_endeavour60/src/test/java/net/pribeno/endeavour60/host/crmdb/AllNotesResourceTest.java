/*
 * Saves one note with two categories and a date, then finds its row in the flat note list by
 * subject and checks the DocID, the joined categories and the day.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** All CRM notes in one flat list. */
class AllNotesResourceTest extends CrmHost {
	@Test
	void listsEveryNote() throws Exception {
		String subject = key("All notes call");
		String docId = saved("CRMDB", "Note", "ProjectDocID", newId(), "Subject", subject,
			"Categories", List.of("Call", "Follow-up"), "Dated", LocalDate.of(2026, 8, 3)).getItemValueString("DocID");
		JsonObject row = row("/crm/allNoteList", "subject", subject);
		assertEquals(docId, row.getString("docId"));
		assertEquals("Call, Follow-up", row.getString("noteType"));
		// Only the yyyy-MM-dd prefix is compared, so any time or zone suffix is ignored.
		assertEquals("2026-08-03", row.getString("dated").substring(0, 10));
	}
}
