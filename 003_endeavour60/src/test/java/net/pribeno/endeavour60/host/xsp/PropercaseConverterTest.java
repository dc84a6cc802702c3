/*
 * Checks that the proper-case converter changes only what is shown: input comes back exactly as
 * typed. Lists are shown joined with a comma and a space, and null entries are dropped.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import net.pribeno.endeavour60.xsp.converter.PropercaseConverter;

import org.junit.jupiter.api.Test;

class PropercaseConverterTest extends XspTest {
	@Test
	void textShowsInProperCaseAndIsStoredAsTyped() {
		PropercaseConverter converter = new PropercaseConverter();
		assertEquals("North Yard Depot", converter.getAsString(context(), field("site"), "north yard depot"));
		// Mixed case is kept on the way in and is not normalised.
		assertEquals("NORTH yard", converter.getAsObject(context(), field("site"), "NORTH yard"));
	}

	@Test
	void listsAreJoinedWithTheListDelimiter() {
		assertEquals("Main Street, Oak Avenue", new PropercaseConverter().getAsString(context(), field("streets"), Arrays.asList("main street", null, "oak avenue")));
	}
}
