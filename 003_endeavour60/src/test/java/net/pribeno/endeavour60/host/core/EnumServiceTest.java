/*
 * Reads an enumeration's values, named by class, through the select2 service. It expects OPEN then
 * CLOSED, then only CLOSED when OPEN is excluded, and 422 for a class that does not exist.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class EnumServiceTest extends CoreTest {
	@Test
	void givesTheEnumerationsValues() throws Exception {
		String path = SERVICES + "/enum/select2?enum=net.pribeno.endeavour60.forms.IncidentStatus";
		// Each entry is an object whose id is the constant's name.
		assertEquals(List.of("OPEN", "CLOSED"), structure(get(path)).asJsonArray().stream().map(v -> v.asJsonObject().getString("id")).toList());
		assertEquals(List.of("CLOSED"), structure(get(path + "&exclude=OPEN")).asJsonArray().stream().map(v -> v.asJsonObject().getString("id")).toList());
		assertEquals(422, get(SERVICES + "/enum/select2?enum=net.pribeno.endeavour60.NoSuchEnum").statusCode());
	}
}
