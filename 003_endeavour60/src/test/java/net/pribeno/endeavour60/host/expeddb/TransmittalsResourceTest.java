/*
 * Saves one Transmittal under a fresh project key and checks that the project's transmittal list
 * returns just that row.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The transmittals of a project. */
class TransmittalsResourceTest extends ExpedHost {
	@Test
	void listsTheProjectsTransmittals() throws Exception {
		String project = key("TR");
		// TransmitNo is stored as the number 4, and the row must give it back as a JSON integer
		// through getInt.
		document(extrans(), "Transmittal", "ProjectNo", project, "DocID", newId(), "TransmitNo", 4, "TransmitTo", "Harbor Architects",
			"TransmitContact", "Ann Arch");
		List<JsonObject> rows = rows("/expediting/transmittalList?projectNo=" + project);
		assertEquals(1, rows.size());
		assertEquals(4, rows.get(0).getInt("transmitNo"));
		assertEquals("Ann Arch", rows.get(0).getString("transmitContact"));
	}
}
