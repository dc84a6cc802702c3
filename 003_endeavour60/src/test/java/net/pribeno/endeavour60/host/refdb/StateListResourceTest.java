/*
 * Checks the state lookups over the reference data. The states of a country come from a "States-"
 * keyword named for that country, beside a Countries list that names it. Three lookups are tested:
 * a text search, a select2 form that returns each state's code as its id, and a map of every
 * country to its states.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The states of a country from the references: searched, picked by their code. */
class StateListResourceTest extends RefFixture {
	@Test
	void picksAStateOfACountry() throws Exception {
		references("Local", "States-Ruritania", List.of("RA - Ravenna", "RB - Rabenau", "ST - Strelsau"), "Countries", List.of("Ruritania"));
		// The search "ra" keeps Ravenna by its code and Rabenau by its name, so matching ignores
		// case and looks anywhere in the entry; Strelsau holds no "ra" and drops out.
		assertEquals(List.of("RA - Ravenna", "RB - Rabenau"), list("stateList?country=Ruritania&search=ra").getValuesAs(jakarta.json.JsonString.class)
			.stream().map(jakarta.json.JsonString::getString).toList());
		JsonArray exact = list("stateList/select2?country=Ruritania&search=rb");
		assertEquals(1, exact.size(), "a state's code picks that state alone: " + exact);
		// The id is the part before " - ", here "RB".
		assertEquals("RB", exact.getJsonObject(0).getString("id"));
		JsonObject all = json(get(REF + "stateList/allCountries"));
		assertEquals(3, all.getJsonArray("Ruritania").size(), all.toString());
	}
}
