/*
 * Checks that ELTemporalAccessorConverter lets EL bindings show a form's LocalDate as a
 * java.util.Date and store a picked Date back as a LocalDate. The test evaluates
 * #{item.actionDate} through a standalone ELProcessor. It converts on the way out with
 * postGetValue and on the way in with preSetValue, then writes the result through the expression.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.el.ELContext;
import jakarta.el.ELProcessor;
import jakarta.el.ValueExpression;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.xsp.el3.ELTemporalAccessorConverter;

import org.junit.jupiter.api.Test;

class ELTemporalAccessorConverterTest extends XspTest {
	@Test
	void aFormsLocalDateIsShownAsADateAndAPickedDateStoredBackAsALocalDate() {
		ActionItem item = new ActionItem();
		item.setActionDate(LocalDate.of(2025, 3, 31));
		ELProcessor el = new ELProcessor();
		el.defineBean("item", item);
		ELContext context = el.getELManager().getELContext();
		ValueExpression actionDate = el.getELManager().getExpressionFactory().createValueExpression(context, "#{item.actionDate}", Object.class);
		ELTemporalAccessorConverter converter = new ELTemporalAccessorConverter();

		// Turning the shown Date back into a LocalDate must give 2025-03-31 again, so the
		// conversion keeps the day.
		Date shown = (Date)converter.postGetValue(context, actionDate, actionDate.getValue(context));
		assertEquals(LocalDate.of(2025, 3, 31), EndeavourDates.getLocalDate(shown));
		actionDate.setValue(context, converter.preSetValue(context, actionDate, EndeavourDates.getDate(LocalDate.of(2025, 4, 15))));
		assertEquals(LocalDate.of(2025, 4, 15), item.getActionDate());
		// A value that is not a date, here a String, is expected to come back as it is.
		assertEquals("Open", converter.postGetValue(context, actionDate, "Open"));
	}
}
