/*
 * Saves a Transmittal in the transaction database for a fresh project and reads it back by its
 * universal ID. It then asks for the names that may transmit for that project.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A transmittal: read, and the people it may be transmitted by (the project team and the person asking). */
class TransmittalResourceTest extends ExpedHost {
	@Test
	void readsATransmittalAndWhoMayTransmitIt() throws Exception {
		String project = project("TRM");
		Document transmittal = document(extrans(), "Transmittal", "ProjectNo", project, "DocID", newId(), "TransmitNo", "7", "TransmitTo",
			"Harbor Architects");
		JsonObject read = json(get(SERVICES + "/expediting/transmittal?unid=" + transmittal.getUniversalID()));
		assertEquals("Harbor Architects", read.getString("transmitTo"));
		// Only the text of each option is compared, and the list must hold exactly one name.
		List<String> by = list("/expediting/transmittal/transmitByOptionList?projectNo=" + project).getValuesAs(JsonObject.class).stream()
			.map(o -> o.getString("text")).toList();
		assertEquals(List.of("Test User"), by);
	}
}
