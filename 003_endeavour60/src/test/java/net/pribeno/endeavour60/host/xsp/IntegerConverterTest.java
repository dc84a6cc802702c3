/*
 * Checks IntegerConverter. Without a pattern, input is trimmed and stripped of grouping commas,
 * empty input reads as 0, output is plain digits and null shows as empty. With a DecimalFormat
 * pattern, parsing truncates 12.9 to 12 and output is grouped. Text that is no number queues a
 * message naming the field and throws DocumentSaveException.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.pribeno.endeavour60.forms.DocumentSaveException;
import net.pribeno.endeavour60.xsp.converter.IntegerConverter;

import org.junit.jupiter.api.Test;

class IntegerConverterTest extends XspTest {
	@Test
	void wholeNumbersAreReadWithoutSeparatorsAndShownAsDigits() {
		IntegerConverter converter = new IntegerConverter();
		assertEquals(1234, converter.getAsObject(context(), field("count"), " 1,234 "));
		assertEquals(0, converter.getAsObject(context(), field("count"), ""));
		assertEquals("1234", converter.getAsString(context(), field("count"), 1234));
		assertEquals("", converter.getAsString(context(), field("count"), null));
	}

	@Test
	void aPatternReadsAndShowsThroughDecimalFormat() {
		IntegerConverter converter = new IntegerConverter();
		converter.setNumberFormat("#,##0");
		assertEquals(12, converter.getAsObject(context(), field("count"), "12.9"));
		assertEquals("12,345", converter.getAsString(context(), field("count"), 12345));
	}

	@Test
	void textThatIsNoNumberTellsTheUserWhichFieldAndStopsTheSave() {
		assertThrows(DocumentSaveException.class, () -> new IntegerConverter().getAsObject(context(), field("quantity"), "twelve"));
		// The message is read only after the throw, so the converter must queue it before
		// throwing.
		assertEquals("twelve is not a whole number (field quantity).", context().getMessages().next().getSummary());
	}
}
