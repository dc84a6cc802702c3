/*
 * Creates two PCOs of one project with different statuses and checks the by-phase list, which puts
 * a category row for each status ahead of the PCO rows under it. Item values map to JSON fields,
 * and the multi-value PCCImpact item becomes separate cost and schedule flags.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The PCOs of a project under their status, with amount, area, impacts and review flag. */
class PcosResourceTest extends ContractDBTest {
	@Test
	void pcosAreListedUnderTheirStatus() throws Exception {
		// The Vector gives PCCImpact two values, so both impact flags of this row should be true.
		doc("PCC", "ProjectNo", "PL-400", "PCCNo", "001", "Status", "Approved", "PCCQuoteAmt", 4200.0, "PCCArea", "Lobby",
			"PCCImpact", new Vector<>(List.of("Cost", "Schedule")), "PCCReviewed", "Y");
		doc("PCC", "ProjectNo", "PL-400", "PCCNo", "002", "PCCName", "Add floor box", "Status", "Draft", "PCCImpact", "Cost", "PCCReviewed", "N");
		JsonArray rows = (JsonArray)structure(fetch("pcoList/byPhase?projectNo=PL-400"));
		// Four rows: a category row and a PCO row for each of the two statuses.
		assertEquals(4, rows.size());
		JsonObject approved = rows.getJsonObject(1);
		assertTrue(rows.getJsonObject(0).getBoolean("category"));
		assertEquals("Approved", rows.getJsonObject(0).getString("status"));
		assertEquals("001", approved.getString("pcoNo"));
		assertEquals(4200.0, approved.getJsonNumber("quoteAmount").doubleValue());
		assertEquals("Lobby", approved.getString("area"));
		assertTrue(approved.getBoolean("reviewed") && approved.getBoolean("costImpact") && approved.getBoolean("scheduleImpact"));
		JsonObject draft = rows.getJsonObject(3);
		assertEquals("Add floor box", draft.getString("name"));
		// PCCReviewed N reads as false, and a lone Cost impact leaves scheduleImpact false.
		assertFalse(draft.getBoolean("reviewed") || draft.getBoolean("scheduleImpact"));
	}
}
