/*
 * Renders the progress bar and checks its percent arithmetic. The width is (progress − min) / (max
 * − min) as a whole percent, kept within 0..100, with min 0 and max 100 when not set. The renderer
 * also reads these values from the attributes of a plain panel, and the label is HTML-escaped.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.faces.component.UIPanel;

import net.pribeno.endeavour60.xsp.control.ProgressBar;
import net.pribeno.endeavour60.xsp.control.ProgressBarRenderer;

import org.junit.jupiter.api.Test;

class ProgressBarTest extends XspTest {
	@Test
	void aFractionIsShownAsAPercentBarWithItsLabel() throws Exception {
		ProgressBar bar = new ProgressBar();
		bar.setId("done");
		bar.setProgress(0.5);
		// The angle brackets come out as &lt; and &gt; inside the span.
		bar.setLabel("Half <done>");
		bar.setStyleClass("thin");
		assertEquals("<div id=\"done\" class=\"progress thin\"><div role=\"progressbar\" aria-valuenow=\"50\" aria-valuemin=\"0\""
			+ " aria-valuemax=\"100\" style=\"width:50%;\" class=\"progress-bar\"><span>Half &lt;done&gt;</span></div></div>",
			render(bar, new ProgressBarRenderer()));
	}

	@Test
	void theBarWidthIsTheShareOfTheRangeWithinItsEnds() throws Exception {
		ProgressBar bar = new ProgressBar();
		bar.setProgress(45.0);
		// A progress of 45 on a 0..300 range gives 15%; the extra bar style is written after the
		// width.
		bar.setProgressMax(300.0);
		bar.setProgressBarStyle("color:red;");
		assertTrue(render(bar, new ProgressBarRenderer()).contains("aria-valuenow=\"45\" aria-valuemin=\"0\" aria-valuemax=\"300\" style=\"width:15%;color:red;\""));
		ProgressBar over = new ProgressBar();
		// (450 − 100) / (300 − 100) is 175%, which is shown as 100%.
		over.setProgress(450.0);
		over.setProgressMin(100.0);
		over.setProgressMax(300.0);
		assertTrue(render(over, new ProgressBarRenderer()).contains("style=\"width:100%;\""));
		UIPanel plain = new UIPanel();
		// 20 is below the minimum of 40, so the width is 0%. With no label, no span is written.
		plain.getAttributes().put("progress", 20.0);
		plain.getAttributes().put("progressMin", 40.0);
		// endsWith is used because the page body still holds the two bars rendered earlier in the
		// same request.
		assertTrue(render(plain, new ProgressBarRenderer()).endsWith("aria-valuenow=\"20\" aria-valuemin=\"40\" aria-valuemax=\"100\" style=\"width:0%;\" class=\"progress-bar\"></div></div>"));
	}
}
