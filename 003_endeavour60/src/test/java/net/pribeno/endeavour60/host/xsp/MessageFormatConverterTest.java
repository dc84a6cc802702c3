package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.MessageFormatConverter;

import org.junit.jupiter.api.Test;

class MessageFormatConverterTest extends XspTest {
	@Test
	void theValueShowsInThePatternAndInputIsKept() {
		MessageFormatConverter converter = new MessageFormatConverter("{0} days");
		assertEquals("5 days", converter.getAsString(context(), field("term"), 5));
		assertEquals("", converter.getAsString(context(), field("term"), null));
		assertEquals("5", converter.getAsObject(context(), field("term"), "5"));
	}
}
