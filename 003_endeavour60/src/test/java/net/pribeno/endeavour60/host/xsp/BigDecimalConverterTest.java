/*
 * Checks the XSP decimal converter at two decimal places. Reading text rounds to that precision
 * and accepts grouping, writing groups thousands, empty or unreadable input has a fixed outcome,
 * and a number format pattern can replace the default output.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import javax.faces.convert.ConverterException;

import net.pribeno.endeavour60.xsp.converter.BigDecimalConverter;

import org.junit.jupiter.api.Test;

class BigDecimalConverterTest extends XspTest {
	@Test
	void amountsAreReadAtThePrecisionAndShownGrouped() {
		BigDecimalConverter converter = new BigDecimalConverter();
		converter.setPrecision(2);
		// 1234.5 is read with scale 2 as 1234.50. BigDecimal equality compares the scale too, so
		// 1234.5 would fail here.
		assertEquals(new BigDecimal("1234.50"), converter.getAsObject(context(), field("amount"), "1234.5"));
		assertEquals("1,234.50", converter.getAsString(context(), field("amount"), new BigDecimal("1234.5")));
	}

	@Test
	void anAmountShownWithGroupingIsReadBackUnchanged() {
		BigDecimalConverter converter = new BigDecimalConverter();
		converter.setPrecision(2);
		// The grouped text, such as 12,345.60, must read back to the same value at the same scale.
		String shown = converter.getAsString(context(), field("amount"), new BigDecimal("12345.60"));
		assertEquals(new BigDecimal("12345.60"), converter.getAsObject(context(), field("amount"), shown));
	}

	@Test
	void anAmountWithMoreDecimalsIsRoundedToThePrecision() {
		BigDecimalConverter converter = new BigDecimalConverter();
		converter.setPrecision(2);
		// The input 1.234 at two places gives 1.23.
		assertEquals(new BigDecimal("1.23"), converter.getAsObject(context(), field("amount"), "1.234"));
	}

	@Test
	void unreadableInputIsAConversionError() {
		BigDecimalConverter converter = new BigDecimalConverter();
		converter.setPrecision(2);
		assertThrows(ConverterException.class, () -> converter.getAsObject(context(), field("amount"), "12x"));
	}

	@Test
	void emptyInputIsZeroAndNothingShowsNothing() {
		BigDecimalConverter converter = new BigDecimalConverter();
		converter.setPrecision(2);
		// Empty text reads as BigDecimal.ZERO, with scale 0, not as 0.00.
		assertEquals(BigDecimal.ZERO, converter.getAsObject(context(), field("amount"), ""));
		assertEquals("", converter.getAsString(context(), field("amount"), null));
		// A pattern set with setNumberFormat replaces the grouped format, so 0.125 shows as 12.5%.
		converter.setNumberFormat("0.0%");
		assertEquals("12.5%", converter.getAsString(context(), field("amount"), 0.125));
	}
}
