/*
 * Checks EnumConverter with two kinds of enum. CompanyBacklogStatus converts through its stored
 * text, where the empty string maps to Draft and back; DayOfWeek converts by constant name.
 * Unknown text and a non-enum value raise IllegalArgumentException, and a class name that cannot
 * be loaded raises IllegalStateException when the converter is used.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.DayOfWeek;

import net.pribeno.endeavour60.forms.crm.CompanyBacklogStatus;
import net.pribeno.endeavour60.xsp.converter.EnumConverter;

import org.junit.jupiter.api.Test;

class EnumConverterTest extends XspTest {
	@Test
	void itemValueEnumsConvertThroughTheirStoredText() {
		EnumConverter converter = new EnumConverter();
		converter.setEnumClassName(CompanyBacklogStatus.class.getName());
		assertEquals(CompanyBacklogStatus.Approved, converter.getAsObject(context(), field("status"), "Approved"));
		assertEquals(CompanyBacklogStatus.Draft, converter.getAsObject(context(), field("status"), ""));
		assertEquals("", converter.getAsString(context(), field("status"), CompanyBacklogStatus.Draft));
	}

	@Test
	void otherEnumsConvertByConstantName() {
		// This constructor takes the class itself, while the first test names the class as a
		// string.
		EnumConverter converter = new EnumConverter(DayOfWeek.class);
		assertEquals(DayOfWeek.MONDAY, converter.getAsObject(context(), field("day"), "MONDAY"));
		assertEquals("FRIDAY", converter.getAsString(context(), field("day"), DayOfWeek.FRIDAY));
		assertThrows(IllegalArgumentException.class, () -> converter.getAsObject(context(), field("day"), "Someday"));
		assertThrows(IllegalArgumentException.class, () -> converter.getAsString(context(), field("day"), 5));
		converter.setEnumClassName("net.pribeno.NoSuchEnum");
		assertThrows(IllegalStateException.class, () -> converter.getAsObject(context(), field("day"), "MONDAY"));
	}
}
