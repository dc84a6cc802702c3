/*
 * Checks InputGroupRenderer's input-group wrapper: an icon and a label make a leading addon, and
 * an end cap makes a trailing one. iconPosition After puts the icon behind the text. Attributes
 * are also read from a plain UIPanel, and with no icon, label or end cap only the div with its
 * style class is written.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import javax.faces.component.UIPanel;

import net.pribeno.endeavour60.xsp.control.InputGroup;
import net.pribeno.endeavour60.xsp.control.InputGroupRenderer;

import org.junit.jupiter.api.Test;

class InputGroupTest extends XspTest {
	@Test
	void theFieldIsFramedByItsIconLabelAndEndCap() throws Exception {
		InputGroup group = new InputGroup();
		group.setId("amountGroup");
		group.setLabel("Amount");
		group.setIconStyleClass("fa fa-dollar");
		group.setEndCap("USD");
		// The bg-grey class is split off the end-cap style onto the addon span, while the fa
		// classes stay on the icon.
		group.setEndCapStyleClass("fa fa-info bg-grey");
		assertEquals("<div id=\"amountGroup\" class=\"input-group\"><span class=\"input-group-addon\"><i class=\"fa fa-dollar\"></i>Amount</span>"
			+ "<span class=\"bg-grey input-group-addon\"><i class=\"fa fa-info\"></i>USD</span></div>", render(group, new InputGroupRenderer()));
	}

	@Test
	void iconsGoAfterTheTextWhenAskedAndNothingLeadsWithoutIconOrLabel() throws Exception {
		UIPanel after = new UIPanel();
		after.getAttributes().put("label", "Weight");
		after.getAttributes().put("iconStyleClass", "fa fa-scale");
		after.getAttributes().put("iconPosition", "After");
		assertEquals("<div class=\"input-group\"><span class=\"input-group-addon\">Weight<i class=\"fa fa-scale\"></i></span></div>", render(after, new InputGroupRenderer()));
		open("/home.xsp", Map.of());
		InputGroup bare = new InputGroup();
		bare.setStyleClass("wide");
		assertEquals("<div class=\"input-group wide\"></div>", render(bare, new InputGroupRenderer()));
	}
}
