/*
 * Checks HideShowButtonRenderer's pair of buttons: one hides the target and reveals the other
 * button, and the other does the reverse. startClosed decides which button starts hidden. By
 * default the target is found by id through x$; when an attribute key and value are set, it is
 * found by a jQuery selector matching part of the id plus that attribute.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.faces.component.UIPanel;

import net.pribeno.endeavour60.xsp.control.HideShowButton;
import net.pribeno.endeavour60.xsp.control.HideShowButtonRenderer;

import org.junit.jupiter.api.Test;

class HideShowButtonTest extends XspTest {
	@Test
	void theButtonsHideAndShowTheTargetOfThePage() throws Exception {
		UIPanel details = new UIPanel();
		details.setId("details");
		context().getViewRoot().getChildren().add(details);
		HideShowButton button = new HideShowButton();
		button.setFor("details");
		button.setLabel("Details");
		// Starting closed hides the minus button with display:none and leaves the show button
		// visible; the label comes after both buttons.
		button.setStartClosed(true);
		String html = render(button, new HideShowButtonRenderer());
		assertTrue(html.contains("<span class=\"btn btn-warning btn-xs\" style=\"display:none;border-radius:3px;margin-left:0;\""
			+ " onclick=\"$(this).hide();$(this).next().show();x$('details').hide();\"><i class=\"far fa-minus\"></i></span>"), html);
		assertTrue(html.contains("<span class=\"btn btn-info btn-xs\" style=\"border-radius:3px;margin-left:0;\" onclick=\"$(this).hide();$(this).prev().show();x$('details').show();"), html);
		assertTrue(html.endsWith("<span>Details</span></div>"), html);
	}

	@Test
	void anAttributeSelectsTheTargetsByPartOfTheirId() throws Exception {
		HideShowButton button = new HideShowButton();
		button.setFor("row");
		button.setAttrKey("data-group");
		button.setAttrValue("costs");
		String html = render(button, new HideShowButtonRenderer());
		// Quotes in the selector are HTML-escaped inside onclick, and without startClosed the show
		// button is the hidden one.
		assertTrue(html.contains("$(this).next().show();$('[id*=&quot;row&quot;][data-group=&quot;costs&quot;]').hide();"), html);
		assertTrue(html.contains("<span class=\"btn btn-info btn-xs\" style=\"display:none;"), html);
	}
}
