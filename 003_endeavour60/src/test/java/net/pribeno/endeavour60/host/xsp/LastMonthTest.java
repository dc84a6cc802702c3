package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.faces.convert.ConverterException;

import net.pribeno.endeavour60.xsp.converter.LastMonth;

import org.junit.jupiter.api.Test;

class LastMonthTest extends XspTest {
	@Test
	void theTypedMonthIsStoredAsTheStartOfTheNextAndShownBack() {
		LastMonth converter = new LastMonth();
		// The typed month is stored as the first day of the month after it: "03/2024" becomes 1
		// April 2024 in the system zone. It still shows back as "03/2024".
		Date stored = (Date)converter.getAsObject(context(), field("period"), "03/2024");
		assertEquals(LocalDate.of(2024, 4, 1), stored.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		assertEquals("03/2024", converter.getAsString(context(), field("period"), stored));
	}

	@Test
	void emptyOrUnreadableInputStoresNothing() {
		LastMonth converter = new LastMonth();
		// Empty input stores null, but text not shaped like "03/2024" throws ConverterException.
		assertNull(converter.getAsObject(context(), field("period"), ""));
		assertThrows(ConverterException.class, () -> converter.getAsObject(context(), field("period"), "March"));
		// A value that is not a Date shows as null instead of failing.
		assertNull(converter.getAsString(context(), field("period"), "2024-03"));
	}
}
