/*
 * Checks FileSizeConverter's display text: 1536 bytes is 1536/1024 = 1.5 KB, 512 stays in bytes,
 * zero shows 0, and a value that is no number shows a dash. Both int and long inputs are accepted.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.FileSizeConverter;

import org.junit.jupiter.api.Test;

class FileSizeConverterTest extends XspTest {
	@Test
	void sizesShowInTheLargestUnitOf1024() {
		FileSizeConverter converter = new FileSizeConverter();
		assertEquals("1.5 KB", converter.getAsString(context(), field("size"), 1536));
		assertEquals("512 bytes", converter.getAsString(context(), field("size"), 512L));
	}

	@Test
	void noSizeShowsZeroAndNoNumberADash() {
		FileSizeConverter converter = new FileSizeConverter();
		assertEquals("0", converter.getAsString(context(), field("size"), 0));
		assertEquals("-", converter.getAsString(context(), field("size"), "big"));
	}
}
