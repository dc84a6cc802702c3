/*
 * Renders the date input control with its renderer and compares the full HTML. An editable field
 * converts its typed value from the given format to ISO for the date picker's value, and passes
 * the format on as the picker's datePattern. A read-only field renders as a plain disabled input
 * with the value unchanged. A value that cannot be read leaves the picker empty, and without a
 * format the pattern is ISO.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.pribeno.endeavour60.xsp.control.LocalDateInputControl;
import net.pribeno.endeavour60.xsp.renderkit.LocalDateInputRenderer;

import org.junit.jupiter.api.Test;

class LocalDateInputControlTest extends XspTest {
	@Test
	void anEditableDateGoesToThePickerInIsoFormAndAReadOnlyOneAsTyped() throws Exception {
		LocalDateInputControl due = new LocalDateInputControl();
		due.setId("due");
		due.setValue("31.03.2025");
		due.setFormat("dd.MM.yyyy");
		due.setStyleClass("wide");
		due.setRefreshId("schedule");
		// The refreshId becomes an onchange partial refresh with validators disabled. The
		// styleClass is added after the picker's own class, and the input is set as a DateTextBox.
		assertEquals("<input type=\"text\" id=\"due\" name=\"due\" value=\"2025-03-31\" constraints=\"{datePattern:'dd.MM.yyyy'}\""
			+ " class=\"cms-localdate-picker wide\" style=\"\" data-dojo-type=\"dijit/form/DateTextBox\" placeholder=\"\""
			+ " onchange=\"XSP.partialRefreshPost('schedule', {params : {disableValidators : true}});\"></input>", render(due, new LocalDateInputRenderer()));

		// A new request starts with an empty body, since render returns everything written in the
		// request so far.
		open("/home.xsp", Map.of());
		LocalDateInputControl shown = new LocalDateInputControl();
		shown.setId("shown");
		shown.setValue("2025-03-31");
		shown.setFormat("dd.MM.yyyy");
		shown.setReadOnly(true);
		assertEquals("<input type=\"text\" id=\"shown\" name=\"shown\" value=\"2025-03-31\" class=\"form-control\" style=\"\" disabled=\"true\"></input>",
			render(shown, new LocalDateInputRenderer()));
	}

	@Test
	void aTypedDateInNoKnownFormLeavesThePickerEmptyWithTheIsoPattern() throws Exception {
		LocalDateInputControl due = new LocalDateInputControl();
		due.setId("due");
		// No format is set, so 31.03.2025 cannot be read and the value attribute is left empty.
		due.setValue("31.03.2025");
		assertEquals("<input type=\"text\" id=\"due\" name=\"due\" value=\"\" constraints=\"{datePattern:'yyyy-MM-dd'}\""
			+ " class=\"cms-localdate-picker\" style=\"\" data-dojo-type=\"dijit/form/DateTextBox\" placeholder=\"\"></input>",
			render(due, new LocalDateInputRenderer()));
	}
}
