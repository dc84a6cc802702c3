/*
 * Formats phone numbers on the way in and out. A +1 country code and spacing are dropped, giving
 * the (312) 555-0142 form. Null is shown as empty, and text that is not a number passes through
 * unchanged.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.TelephoneConverter;

import org.junit.jupiter.api.Test;

class TelephoneConverterTest extends XspTest {
	@Test
	void numbersAreFormattedBothWays() {
		TelephoneConverter converter = new TelephoneConverter();
		assertEquals("(312) 555-0142", converter.getAsObject(context(), field("phone"), "+1 (312) 555 0142"));
		assertEquals("(312) 555-0142", converter.getAsString(context(), field("phone"), "+13125550142"));
		assertEquals("", converter.getAsString(context(), field("phone"), null));
		assertEquals("call me", converter.getAsString(context(), field("phone"), "call me"));
	}
}
