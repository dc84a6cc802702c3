/*
 * Checks the LocalDateTime converter round trip: whatever the default display gives reads back to
 * the same minute. After setFormat, the same pattern is used both for showing and for reading, so
 * 2024-01-05 15:30 converts both ways.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import net.pribeno.endeavour60.xsp.converter.LocalDateTimeConverter;

import org.junit.jupiter.api.Test;

class LocalDateTimeConverterTest extends XspTest {
	@Test
	void whatIsShownReadsBackAsTheSameTime() {
		LocalDateTimeConverter converter = new LocalDateTimeConverter();
		LocalDateTime afternoon = LocalDateTime.of(2024, 1, 5, 15, 30);
		String shown = converter.getAsString(context(), field("when"), afternoon);
		assertEquals(afternoon, converter.getAsObject(context(), field("when"), shown));
		converter.setFormat("yyyy-MM-dd HH:mm");
		assertEquals("2024-01-05 15:30", converter.getAsString(context(), field("when"), afternoon));
		assertEquals(afternoon, converter.getAsObject(context(), field("when"), "2024-01-05 15:30"));
	}
}
