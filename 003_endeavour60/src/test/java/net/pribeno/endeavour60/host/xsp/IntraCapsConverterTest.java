package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.IntraCapsConverter;

import org.junit.jupiter.api.Test;

class IntraCapsConverterTest extends XspTest {
	@Test
	void innerCapitalsAreSpacedForDisplayAndInputKept() {
		IntraCapsConverter converter = new IntraCapsConverter();
		assertEquals("Purchase Order", converter.getAsString(context(), field("form"), "PurchaseOrder"));
		assertEquals("", converter.getAsString(context(), field("form"), null));
		assertEquals("PurchaseOrder", converter.getAsObject(context(), field("form"), "PurchaseOrder"));
	}
}
