/*
 * Checks the at-approver list. A submittal with status WA and a SubmitTo name appears under a
 * category row carrying that approver's name. A submittal with status WR is left out.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The project's submittals awaiting approval, grouped by the approver they were sent to. */
class SubmittalsAtApproverResourceTest extends ExpedHost {
	@Test
	void listsTheSubmittalsAtTheApprover() throws Exception {
		String project = key("SAA");
		Document beams = expItem(project, "Steel beams");
		// SubmitTo is the name the row is grouped under, and CriticalItem "Y" reads back as
		// criticalItem true.
		reqItem(beams, "1", "Shop drawings", "StatusShort", "WA", "SubmitTo", "Harbor Architects", "CriticalItem", "Y");
		reqItem(beams, "2", "Mill certificates", "StatusShort", "WR");
		List<JsonObject> all = list("/expediting/submittalList/atApprover?projectNo=" + project).getValuesAs(JsonObject.class);
		assertEquals(List.of("Harbor Architects"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("approverName")).toList());
		// Rows with category false are the submittal rows under the approver.
		List<JsonObject> rows = all.stream().filter(r -> !r.getBoolean("category")).toList();
		assertEquals(1, rows.size());
		// fullDescription here equals the required item's description, "Shop drawings".
		assertEquals("Shop drawings", rows.get(0).getString("fullDescription"));
		assertTrue(rows.get(0).getBoolean("criticalItem"));
	}
}
