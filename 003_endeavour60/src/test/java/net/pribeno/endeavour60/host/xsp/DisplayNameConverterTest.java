/*
 * Checks DisplayNameConverter against person documents in names.nsf. A known name shows the
 * person's first and last name, an unknown one falls back to its common name, and lists are joined
 * with a comma and space.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.xsp.converter.DisplayNameConverter;

import org.junit.jupiter.api.Test;

class DisplayNameConverterTest extends XspTest {
	@Test
	void namesShowThePersonsFirstAndLastNameFromTheDirectory() throws Exception {
		// The last name differs from the CN part, so the expected text can only come from the
		// directory lookup.
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", "CN=Dana Builder/O=local", "FirstName", "Dana", "LastName", "Builder-Quinn");
		assertEquals("Dana Builder-Quinn", new DisplayNameConverter().getAsString(context(), field("owner"), "CN=Dana Builder/O=local"));
	}

	@Test
	void unknownNamesShowTheCommonNameAndListsAreJoined() throws Exception {
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", "CN=Lee Crane/O=local", "FirstName", "Lee", "LastName", "Crane-Ott");
		assertEquals("Lee Crane-Ott, Nobody Known", new DisplayNameConverter().getAsString(context(), field("team"), List.of("CN=Lee Crane/O=local", "CN=Nobody Known/O=local")));
	}
}
