/*
 * Checks the awaiting-submittals list for the person's current project. Of three required items on
 * one expediting item, only the WR item whose last transaction is Requested should be listed. The
 * Received one and the one with status WA should not. The list is read as the person made for the
 * project, and category rows are dropped before comparing.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The submittals of the person's current project still awaited from the vendor. */
class AwaitingSubmittalsByVendorResourceTest extends ExpedHost {
	@Test
	void listsTheSubmittalsAwaitingReceipt() throws Exception {
		String project = key("ASV");
		String user = person(project);
		Document beams = expItem(project, "Steel beams");
		reqItem(beams, "1", "Shop drawings", "StatusShort", "WR", "TransactionAction", "Requested");
		reqItem(beams, "2", "Mill certificates", "StatusShort", "WR", "TransactionAction", "Received");
		reqItem(beams, "3", "Samples", "StatusShort", "WA");
		List<JsonObject> rows = ((jakarta.json.JsonArray)structure(getAs(user, "/expediting/awaitingSubmittalsByVendorList"))).getValuesAs(JsonObject.class);
		List<JsonObject> entries = rows.stream().filter(r -> !r.getBoolean("category")).toList();
		assertEquals(List.of("Shop drawings"), entries.stream().map(r -> r.getString("description")).toList());
		assertEquals("Acme Steel", entries.get(0).getString("vendor"));
	}
}
