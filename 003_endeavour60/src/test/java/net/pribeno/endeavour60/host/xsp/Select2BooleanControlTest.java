/*
 * Renders the yes/no select control. When editable, it carries the fixed true/false choices with
 * translated labels as escaped JSON in data-s2-values, no clear button, a default placeholder and
 * a refresh on change. When read-only, it renders disabled and shows the translated label of its
 * value instead of the raw value.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.pribeno.endeavour60.xsp.control.Select2BooleanControl;
import net.pribeno.endeavour60.xsp.renderkit.Select2BooleanRenderer;

import org.junit.jupiter.api.Test;

class Select2BooleanControlTest extends XspTest {
	@Test
	void aYesNoFieldOffersTheTranslatedChoicesAndShowsItsValueWhenReadOnly() throws Exception {
		Select2BooleanControl taxable = new Select2BooleanControl();
		taxable.setId("taxable");
		// While the field is editable, the value stays the raw id "true".
		taxable.setValue("true");
		taxable.setRefreshId("totals");
		assertEquals("<input type=\"text\" id=\"taxable\" name=\"taxable\" class=\"\" style=\"\" value=\"true\" data-s2=\"true\""
			+ " data-s2-values=\"[{&quot;id&quot;: &quot;true&quot;, &quot;text&quot;: &quot;Yes&quot;}, {&quot;id&quot;: &quot;false&quot;, &quot;text&quot;: &quot;No&quot;}]\""
			+ " data-s2-allowclear=\"false\" placeholder=\"Select a value...\" onchange=\"XSP.partialRefreshPost('totals', {params : {disableValidators : true}});\"></input>",
			render(taxable, new Select2BooleanRenderer()));
		// The page is reopened so that the second render's body holds only the read-only field.
		open("/home.xsp", Map.of());
		Select2BooleanControl shown = new Select2BooleanControl();
		shown.setId("shown");
		shown.setValue("false");
		shown.setReadOnly(true);
		assertEquals("<input type=\"text\" id=\"shown\" name=\"shown\" class=\"\" style=\"\" disabled=\"true\" value=\"No\"></input>",
			render(shown, new Select2BooleanRenderer()));
	}
}
