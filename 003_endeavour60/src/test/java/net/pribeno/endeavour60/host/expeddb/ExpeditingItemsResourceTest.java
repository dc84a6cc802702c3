/*
 * Checks that the project item list returns only the given project's items. Section maps to spec,
 * StatusShort to status and CriticalItem "Y" to critical true.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The expediting items of a project, with their delivery dates, vendor and critical flag. */
class ExpeditingItemsResourceTest extends ExpedHost {
	@Test
	void listsTheProjectsItems() throws Exception {
		String project = key("EI");
		expItem(project, "Steel beams", "CriticalItem", "Y", "EstDeliveryDate", day(10), "StatusShort", "WR");
		// An item under a different project key must not appear.
		expItem(key("EI"), "Elsewhere");
		List<JsonObject> rows = rows("/expediting/expItemList?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("05 12 00", row.getString("spec"));
		assertEquals("WR", row.getString("status"));
		assertTrue(row.getBoolean("critical"));
		// Only the first ten characters are compared, the UTC calendar day of day(10)'s instant,
		// so the time of day is ignored.
		assertEquals(day(10).toInstant().toString().substring(0, 10), row.getString("estDelivery").substring(0, 10));
	}
}
