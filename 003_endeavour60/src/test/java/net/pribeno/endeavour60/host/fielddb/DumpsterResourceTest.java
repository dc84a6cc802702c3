/*
 * Saves a project, creates a dumpster in it as an editor and checks its list row. It then tries to
 * change the dumpster's location twice, once as an editor and once through a plain form call, and
 * reads back which change was kept. The unid returned by create is used in every later call.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A dumpster: created, changed by one who may edit dumpsters (not by others), its fields listed. */
class DumpsterResourceTest extends AreaTest {
	/**
	 * Base path of the dumpster resource; /create, /fields and a unid query are appended to it.
	 */
	private static final String D = S + "/fieldAcct/dumpster";

	@Test
	void createsAndEditsADumpster() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "FDR-1", "ProjectName", "Fdr Tower", "ProjectStatus", "In Progress");
		JsonObject created = json(formAsEditor(D + "/create", "json", "{\"projectNo\":\"FDR-1\",\"dumpsterNo\":\"0001\",\"dumpsterType\":\"Concrete\",\"dumpsterSize\":\"Twenty\","
			+ "\"dumpsterLocation\":\"Loading dock\"}"));
		assertTrue(created.getBoolean("success"), created::toString);
		String unid = created.getString("unid");
		JsonObject row = rows(get(S + "/fieldAcct/dumpsterList?category=FDR-1")).get(0);
		// The size sent as "Twenty" is listed as "20", and the status, which was not sent, is
		// listed as Active.
		assertEquals("0001 Concrete 20 Loading dock Active", String.join(" ", row.getString("number"), row.getString("type"), row.getString("size"),
			row.getString("location"), row.getString("status")));
		assertTrue(json(formAsEditor(D, "json", "{\"unid\":\"" + unid + "\",\"dumpsterLocation\":\"East gate\"}")).getBoolean("success"));
		// The same kind of change sent through form instead of formAsEditor must fail, and the
		// read below confirms the location did not change.
		assertFalse(json(form(D, "json", "{\"unid\":\"" + unid + "\",\"dumpsterLocation\":\"Nowhere\"}")).getBoolean("success"));
		assertEquals("East gate", json(get(D + "?unid=" + unid)).getString("dumpsterLocation"));
		// The fields page is HTML, and the check looks for a table cell that names the
		// DumpsterLocation item.
		assertTrue(get(D + "/fields").body().contains("<td>DumpsterLocation</td>"));
	}
}
