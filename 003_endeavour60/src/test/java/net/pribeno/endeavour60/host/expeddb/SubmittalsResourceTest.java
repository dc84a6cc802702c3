/*
 * Checks two submittal lists of a project against four required items of one expediting item. The
 * items differ in critical flag, status, receive date and transaction action.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The project's submittals: the critical ones still outstanding, and those awaiting receipt from the vendor. */
class SubmittalsResourceTest extends ExpedHost {
	@Test
	void listsCriticalAndAwaitedSubmittals() throws Exception {
		String project = key("SUB");
		Document beams = expItem(project, "Steel beams");
		reqItem(beams, "1", "Shop drawings", "CriticalItem", "Y", "StatusShort", "WR", "TransactionAction", "Requested");
		reqItem(beams, "2", "Calculations", "CriticalItem", "Y", "ImpactLeadTime", "Yes", "ReqItemReceiveDate", day(-5), "StatusShort", "WA");
		reqItem(beams, "3", "Mill certificates", "CriticalItem", "Y", "ReqItemReceiveDate", day(-5), "StatusShort", "RC", "TransactionAction", "Received");
		reqItem(beams, "4", "Samples", "StatusShort", "WR", "TransactionAction", "Received");
		List<JsonObject> critical = rows("/expediting/submittalList/critical?projectNo=" + project);
		// The critical list keeps item 1 (WR, Requested) and item 2 (WA, received), and drops item
		// 3 (status RC) and item 4 (not critical). The descriptions are sorted because the order
		// is not part of the check.
		assertEquals(List.of("Calculations", "Shop drawings"), critical.stream().map(r -> r.getString("description")).sorted().toList());
		List<JsonObject> awaiting = rows("/expediting/submittalList/awaiting?projectNo=" + project);
		// The awaiting list keeps only item 1, status WR with action Requested. Item 4 is also WR,
		// but its action is Received, so it is excluded.
		assertEquals(List.of("Shop drawings"), awaiting.stream().map(r -> r.getString("description")).toList());
		// Awaiting rows carry the critical flag, and item 1 is critical.
		assertTrue(awaiting.get(0).getBoolean("critical"));
	}
}
