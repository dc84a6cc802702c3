/*
 * Checks that the ccr/create endpoint numbers a new CCR within its project, owner phase and type.
 * It makes one project and one owner phase, then posts two owner CCRs to that phase. The first
 * must come back as number 0 named "Original Budget". The second must be "Owner CCR 0001", saved
 * as a Draft with the description sent.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A new CCR takes the next number of its phase and type: the first owner CCR is the original budget. */
class CCRResourceTest extends ContractDBTest {
	@Test
	void ccrIsNumberedInItsPhase() throws Exception {
		String projectDocId = project("CR-700");
		String phase = doc("OwnerPhase", "ProjectNo", "CR-700", "ProjectDocID", projectDocId, "OwnerPhaseNo", "01", "OwnerPhaseName", "Core and shell").getUniversalID();
		// The JSON body is left open so each call can append its own date and description and
		// close the object; both CCRs share project, phase and type, so they fall in the same
		// numbering.
		String ccr = "{\"projectNo\":\"CR-700\",\"ownerPhaseDocId\":\"" + phase + "\",\"type\":\"Owner\",";
		JsonObject first = ok(post("ccr/create", "json", ccr + "\"ccrDate\":\"2026-12-01T00:00:00Z\",\"description\":\"Canopy\"}")).getJsonObject("payload");
		assertEquals("Original Budget", first.getString("name"));
		// ccrNo is read as an int, and the first CCR of the phase gets 0, not 1.
		assertEquals(0, first.getInt("ccrNo"));
		// The request sends only projectNo, yet the payload must carry the DocID of the project
		// made above.
		assertEquals(projectDocId, first.getString("projectDocId"));
		JsonObject second = ok(post("ccr/create", "json", ccr + "\"ccrDate\":\"2026-12-02T00:00:00Z\",\"description\":\"Signage\"}")).getJsonObject("payload");
		assertEquals("Owner CCR 0001", second.getString("name"));
		// Status and description are read from the saved document, not the payload, so this checks
		// what was stored.
		assertEquals("Draft", read(second.getString("docId")).getItemValueString("Status"));
		assertEquals("Signage", read(second.getString("docId")).getItemValueString("CCRDesc"));
	}
}
