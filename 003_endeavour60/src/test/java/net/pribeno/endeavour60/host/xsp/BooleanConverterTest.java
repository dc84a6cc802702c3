/*
 * Checks the converter between booleans and yes/no labels, both with the default labels Yes and No
 * and with labels given to the constructor.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.BooleanConverter;

import org.junit.jupiter.api.Test;

class BooleanConverterTest extends XspTest {
	@Test
	void flagsShowAndReadAsTheTranslatedYesAndNo() {
		BooleanConverter converter = new BooleanConverter();
		assertEquals("Yes", converter.getAsString(context(), field("flag"), true));
		assertEquals("No", converter.getAsString(context(), field("flag"), false));
		assertEquals(true, converter.getAsObject(context(), field("flag"), "Yes"));
	}

	@Test
	void anythingButTheYesLabelIsFalse() {
		BooleanConverter converter = new BooleanConverter("Ja", "Nein");
		// "yes" is not the yes label "Ja", so it reads as false; null also gives false rather than
		// an error.
		assertEquals(false, converter.getAsObject(context(), field("flag"), "yes"));
		assertEquals(false, converter.getAsObject(context(), field("flag"), null));
		// The string "true" is not taken as true, so it shows as the no label "Nein".
		assertEquals("Nein", converter.getAsString(context(), field("flag"), "true"));
	}
}
