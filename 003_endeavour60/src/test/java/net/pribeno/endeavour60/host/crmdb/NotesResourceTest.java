/*
 * Saves one note on a new opportunity and one note on another DocID. It then checks that the note
 * list filtered to the opportunity's DocID holds only the first, with its subject, type and day.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An opportunity's notes, by note type. */
class NotesResourceTest extends CrmHost {
	@Test
	void listsTheNotesOfAnOpportunity() throws Exception {
		String opp = opportunity(key("Notes Hotel"), "Bidding").getItemValueString("DocID");
		saved("CRMDB", "Note", "ProjectDocID", opp, "ProjectName", "Notes Hotel", "Subject", "Site walk", "Categories", List.of("Meeting"),
			"Dated", LocalDate.of(2026, 9, 14));
		// newId points this note at a DocID that no opportunity has, so it must not show up under
		// the category.
		saved("CRMDB", "Note", "ProjectDocID", newId(), "Subject", "Other opportunity", "Categories", List.of("Call"));
		List<JsonObject> rows = rows("/crm/noteList?category=" + opp);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals("Site walk", row.getString("subject"));
		assertEquals("Meeting", row.getString("noteType"));
		assertEquals("2026-09-14", row.getString("dated").substring(0, 10));
	}
}
