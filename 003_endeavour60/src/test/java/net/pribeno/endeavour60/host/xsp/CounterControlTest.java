/*
 * Renders CounterControl through CounterRenderer and compares the markup, checking how the count
 * picks a severity class from the warning and danger thresholds. The helper opens a fresh home
 * page before each rendering, so every counter's markup is checked on its own. The second test
 * also reads the count from a ValueBinding and swaps the default icon.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.xsp.control.CounterControl;
import net.pribeno.endeavour60.xsp.renderkit.CounterRenderer;

import org.junit.jupiter.api.Test;

class CounterControlTest extends XspTest {
	@Test
	void theCountIsShownInAColourOfItsThresholds() throws Exception {
		CounterControl counter = new CounterControl();
		counter.setId("late");
		// Only the count is set, so the markup shows the default thresholds 5 and 15; 7 lies
		// between them, giving the warning class.
		counter.setCount(7);
		assertEquals("<span id=\"late\" class=\"fa-layers cms-counter-warning\" data-count=\"7\" data-warning=\"5\" data-danger=\"15\">"
			+ "<i class=\"fas fa-circle\" data-fa-transform=\"grow-3\"></i><i class=\"fal fa-circle\" data-fa-transform=\"grow-3\"></i>"
			+ "<span class=\"fa-layers-text\" data-fa-transform=\"shrink-10\">7</span></span>", render(counter, new CounterRenderer()));
	}

	@Test
	void theSeverityFollowsTheCountAndABoundCountIsRead() throws Exception {
		// A zero count yields the success class, and the page body is also expected to hold a
		// check icon in place of the circles.
		assertTrue(counter(0, 5, 15).contains("class=\"fa-layers cms-counter-success\"") && page.getBody().contains("<i class=\"fas fa-check\""));
		// Worked cases with warning 5 and danger 15: -2 gives error, 3 (below warning) gives info,
		// and 15 (equal to danger) gives danger, so the danger bound is inclusive.
		assertTrue(counter(-2, 5, 15).contains("class=\"fa-layers cms-counter-error\""));
		assertTrue(counter(3, 5, 15).contains("class=\"fa-layers cms-counter-info\""));
		assertTrue(counter(15, 5, 15).contains("class=\"fa-layers cms-counter-danger\""));
		// Thresholds of -1 leave only the bare fa-layers class, so no severity applies.
		assertTrue(counter(30, -1, -1).contains("class=\"fa-layers\""));
		open("/home.xsp", Map.of());
		CounterControl bound = new CounterControl();
		bound.setCounterIcon("far fa-bell");
		// The count comes only from this binding, with no setCount call, and is a Long; 12 lies
		// between 5 and 15, so it renders as warning.
		bound.setValueBinding("count", new ValueBinding() {
			@Override public Object getValue(FacesContext context) { return 12L; }
			@Override public void setValue(FacesContext context, Object value) { }
			@Override public boolean isReadOnly(FacesContext context) { return true; }
			@Override public Class<?> getType(FacesContext context) { return Long.class; }
		});
		// With a custom icon a single icon element is written, without the second outlined circle.
		assertEquals("<span class=\"fa-layers cms-counter-warning\" data-count=\"12\" data-warning=\"5\" data-danger=\"15\"><i class=\"far fa-bell\""
			+ " data-fa-transform=\"grow-3\"></i><span class=\"fa-layers-text\" data-fa-transform=\"shrink-10\">12</span></span>", render(bound, new CounterRenderer()));
	}

	private String counter(final int count, final int warning, final int danger) throws Exception {
		open("/home.xsp", Map.of());
		CounterControl counter = new CounterControl();
		counter.setCount(count);
		counter.setWarningThreshold(warning);
		counter.setDangerThreshold(danger);
		return render(counter, new CounterRenderer());
	}
}
