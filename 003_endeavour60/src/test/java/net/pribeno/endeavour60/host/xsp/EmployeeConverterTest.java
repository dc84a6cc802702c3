/*
 * Checks EmployeeConverter against a seeded employee: an entered name is stored as the employee ID
 * and the ID is shown as the name. A name with no match is expected to become an empty string
 * rather than an error.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.converter.EmployeeConverter;

import org.junit.jupiter.api.Test;

class EmployeeConverterTest extends XspTest {
	@Test
	void employeesAreStoredByIdAndShownByName() throws Exception {
		document(database("EmpExpDB"), "Employee", "FirstName", "Erin", "LastName", "Welder", "EmployeeName", "CN=Erin Welder/O=local",
			"NotesName", "CN=Erin Welder/O=local", "EmployeeID", "E-7701");
		EmployeeConverter converter = new EmployeeConverter();
		assertEquals("E-7701", converter.getAsObject(context(), field("employee"), "Erin Welder"));
		assertEquals("Erin Welder", converter.getAsString(context(), field("employee"), "E-7701"));
		assertEquals("", converter.getAsObject(context(), field("employee"), "Nobody Known"));
	}
}
