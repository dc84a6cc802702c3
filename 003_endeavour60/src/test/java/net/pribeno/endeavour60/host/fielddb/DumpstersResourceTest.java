/*
 * Saves dumpsters under several project keys and reads them through the project list and through
 * the picker of active dumpsters. The picker test checks which dumpsters are offered and in what
 * order. It also checks the labels of an item found by a text search, and that searching for a
 * DocID returns just that dumpster.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's dumpsters (the category), and the picker of its active ones (a text search or a DocID). */
class DumpstersResourceTest extends AreaTest {
	@Test
	void listsTheProjectsDumpsters() throws Exception {
		String north = saved("FieldDB", "Dumpster", "ProjectNo", "FDU-1", "DumpsterNo", "0001", "DumpsterType", "Trash", "DumpsterLocation", "North gate",
			"AuthOrderNo", "00004AE");
		// This dumpster has the same number but belongs to another project, so the FDU-1 list must
		// not include it.
		saved("FieldDB", "Dumpster", "ProjectNo", "FDU-9", "DumpsterNo", "0001", "Status", "Active");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/dumpsterList?category=FDU-1"));
		// The row returns the DocID that saved gave back as docId, and AuthOrderNo as authOrderNo.
		assertEquals(List.of(north + " 0001 Trash North gate 00004AE"), rows.stream().map(r -> String.join(" ", r.getString("docId"), r.getString("number"),
			r.getString("type"), r.getString("location"), r.getString("authOrderNo"))).toList());
	}

	@Test
	void pickerOffersActiveDumpstersBySearchOrDocId() throws Exception {
		String north = saved("FieldDB", "Dumpster", "ProjectNo", "FDU-2", "DumpsterNo", "0001", "DumpsterType", "Trash", "DumpsterSize", "20", "DumpsterLocation", "North gate", "Status", "Active");
		String south = saved("FieldDB", "Dumpster", "ProjectNo", "FDU-2", "DumpsterNo", "0002", "DumpsterType", "Concrete", "DumpsterSize", "10", "DumpsterLocation", "South lot", "Status", "Active");
		// Its status is Pulled, which keeps it out of the active picker.
		saved("FieldDB", "Dumpster", "ProjectNo", "FDU-2", "DumpsterNo", "0003", "DumpsterType", "Trash", "DumpsterSize", "20", "DumpsterLocation", "East", "Status", "Pulled");
		// List.of compares in order, so the north dumpster must come before the south one.
		assertEquals(List.of(north, south), column(get(S + "/fieldAcct/dumpsterList/active/select2?projectNo=FDU-2"), "id"));
		// The search word is in lower case and still finds the South lot dumpster.
		JsonObject item = rows(get(S + "/fieldAcct/dumpsterList/active/select2?projectNo=FDU-2&search=south")).get(0);
		// The labels are the number, then the type and size joined by " - ", then the location.
		assertEquals("0002|Concrete - 10|South lot", item.getString("primaryLabel") + "|" + item.getString("secondaryLabel") + "|" + item.getString("detail"));
		assertEquals(List.of(south), column(get(S + "/fieldAcct/dumpsterList/active/select2?projectNo=FDU-2&search=" + south), "id"));
	}
}
