/*
 * Fetches a phase as JSON, edits it as text, posts it back, and reads the stored phase and its
 * owner contract to check that the new name reached both. Saving again must reuse the contract
 * recorded in OwnerContractDocID and not make another. Creating a phase from JSON must write its
 * option items and link a contract numbered 000.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A phase made from JSON with empty options; saving a phase: its original owner contract made once; a new name carried to the documents under it. */
class ProjectPhaseResourceTest extends ContractDBTest {
	@Test
	void phaseIsRenamedWithItsContract() throws Exception {
		String projectDocId = project("PP-740");
		String summary = doc("OwnerSummary", "ProjectNo", "PP-740", "ProjectDocID", projectDocId, "OwnerName", "Harbor Holdings").getUniversalID();
		String phase = doc("OwnerPhase", "ProjectNo", "PP-740", "ProjectDocID", projectDocId, "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium",
			"OwnerSummaryDocID", summary).getUniversalID();
		String loaded = ok(fetch("projectPhase?unid=" + phase)).toString();
		// The JSON is edited as a string, so the replacement only matches if the serialized name
		// has no space after the colon.
		ok(post("projectPhase", "json", loaded.replace("\"name\":\"Podium\"", "\"name\":\"Podium levels\"")));
		Document saved = read(phase);
		assertEquals("Podium levels", saved.getItemValueString("OwnerPhaseName"));
		Document contract = read(saved.getItemValueString("OwnerContractDocID"));
		assertEquals("000", contract.getItemValueString("OwnerContractNo"));
		assertEquals("Podium levels", contract.getItemValueString("OwnerPhaseName"));

		ok(post("projectPhase", "json", ok(fetch("projectPhase?unid=" + phase)).toString().replace("\"name\":\"Podium levels\"", "\"name\":\"Base\"")));
		// The unid matches the one from the first save, so the second save made no second
		// contract.
		assertEquals(contract.getUniversalID(), read(phase).getItemValueString("OwnerContractDocID"));
		assertEquals("Base", read(contract.getUniversalID()).getItemValueString("OwnerPhaseName"));
	}

	@Test
	void phaseIsMadeFromJson() throws Exception {
		project("PP-742");
		// Only the project number, phase number and name are sent; the other items are filled in
		// on create.
		JsonObject created = ok(post("projectPhase/create", "json", "{\"projectNo\":\"PP-742\",\"number\":\"001\",\"name\":\"Tower\"}"));
		Document saved = read(created.getString("unid"));
		assertEquals("OwnerPhase Tower", saved.getItemValueString("Form") + " " + saved.getItemValueString("OwnerPhaseName"));
		// each option's items are written, empty
		assertTrue(saved.hasItem("CleanupDesc") && saved.hasItem("BondRate") && saved.hasItem("ContractFeeAuto"));
		assertEquals("000", read(saved.getItemValueString("OwnerContractDocID")).getItemValueString("OwnerContractNo"));
	}
}
