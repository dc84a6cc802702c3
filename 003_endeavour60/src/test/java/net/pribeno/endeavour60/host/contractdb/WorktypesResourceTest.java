/*
 * Checks that the work type list carries each type's name and code.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The work types contracts are let for, with their codes. */
class WorktypesResourceTest extends ContractDBTest {
	@Test
	void worktypesAreListed() throws Exception {
		String worktype = doc("Worktype", "WorktypeName", "Structural Steel WT-792", "WorktypeCode", "05100").getUniversalID();
		JsonArray rows = (JsonArray)structure(fetch("worktypes"));
		// The list may hold other work types, so the row is found by unid. orElseThrow fails the
		// test if it is missing.
		JsonObject row = rows.stream().map(JsonObject.class::cast).filter(r -> worktype.equals(r.getString("unid"))).findFirst().orElseThrow();
		assertEquals("Structural Steel WT-792", row.getString("name"));
		assertEquals("05100", row.getString("code"));
	}
}
