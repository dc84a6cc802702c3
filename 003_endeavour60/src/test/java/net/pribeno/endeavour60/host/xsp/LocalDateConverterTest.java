/*
 * Exercises the LocalDate converter in both directions inside a page request. Input is read only
 * in ISO form (yyyy-MM-dd) and empty input gives null. Output uses a month-name pattern such as
 * Jan 5, 2024 until setFormat changes it. Legacy java.util.Date values are shown as well.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

import net.pribeno.endeavour60.xsp.converter.LocalDateConverter;

import org.junit.jupiter.api.Test;

class LocalDateConverterTest extends XspTest {
	@Test
	void isoInputIsReadAndDatesShownInTheFormat() {
		LocalDateConverter converter = new LocalDateConverter();
		assertEquals(LocalDate.of(2024, 1, 5), converter.getAsObject(context(), field("due"), "2024-01-05"));
		assertEquals("Jan 5, 2024", converter.getAsString(context(), field("due"), LocalDate.of(2024, 1, 5)));
		// setFormat changes only what is shown: 5 January 2024 then shows as 05.01.2024 under
		// dd.MM.yyyy.
		converter.setFormat("dd.MM.yyyy");
		assertEquals("05.01.2024", converter.getAsString(context(), field("due"), LocalDate.of(2024, 1, 5)));
	}

	@Test
	void oldDatesStillShowAndOtherInputIsRefused() {
		LocalDateConverter converter = new LocalDateConverter();
		// The Date is built at the start of 5 January 2024 in the system default zone.
		Date date = Date.from(LocalDate.of(2024, 1, 5).atStartOfDay(ZoneId.systemDefault()).toInstant());
		assertEquals("Jan 5, 2024", converter.getAsString(context(), field("due"), date));
		assertEquals(null, converter.getAsObject(context(), field("due"), ""));
		// A slash-separated date is not in ISO form, so it is refused with the parse exception
		// rather than read.
		assertThrows(DateTimeParseException.class, () -> converter.getAsObject(context(), field("due"), "1/5/2024"));
	}
}
