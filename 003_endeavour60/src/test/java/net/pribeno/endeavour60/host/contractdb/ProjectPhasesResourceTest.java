/*
 * Creates two phases of one project and checks that the phase list returns them sorted by phase
 * number, with name and commit method mapped.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's phases in number order. */
class ProjectPhasesResourceTest extends ContractDBTest {
	@Test
	void phasesAreListed() throws Exception {
		// Created out of number order, so the order of the rows comes from the list and not from
		// creation.
		doc("OwnerPhase", "ProjectNo", "PP-741", "OwnerPhaseNo", "002", "OwnerPhaseName", "Tower", "CommitMethod", "Buyout");
		doc("OwnerPhase", "ProjectNo", "PP-741", "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium", "CommitMethod", "Allowance");
		JsonArray rows = (JsonArray)structure(fetch("projectPhaseList?projectNo=PP-741"));
		assertEquals(2, rows.size());
		JsonObject first = rows.getJsonObject(0);
		assertEquals("001", first.getString("no"));
		assertEquals("Podium", first.getString("name"));
		assertEquals("Allowance", first.getString("commitMethod"));
		assertEquals("Tower", rows.getJsonObject(1).getString("name"));
	}
}
