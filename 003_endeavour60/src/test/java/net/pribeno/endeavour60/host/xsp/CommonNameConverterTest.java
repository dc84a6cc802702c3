/*
 * Checks CommonNameConverter's display text: a hierarchical name shows only its CN part, and a
 * list is joined with a comma and space.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import net.pribeno.endeavour60.xsp.converter.CommonNameConverter;

import org.junit.jupiter.api.Test;

class CommonNameConverterTest extends XspTest {
	@Test
	void namesShowTheirCommonPart() {
		assertEquals("Jane Roe", new CommonNameConverter().getAsString(context(), field("name"), "CN=Jane Roe/OU=Field/O=Acme"));
	}

	@Test
	void aListIsJoinedWithTheListDelimiterSkippingEmptySlots() {
		CommonNameConverter converter = new CommonNameConverter();
		// The null slot is dropped and a name without CN= passes through unchanged, leaving two
		// names.
		assertEquals("Jane Roe, John Doe", converter.getAsString(context(), field("names"), Arrays.asList("CN=Jane Roe/O=Acme", null, "John Doe")));
	}
}
