/*
 * Builds an outline with a leaf button and a nested More menu, and compares
 * EndeavourDropDownButtonRenderer's markup with the expected toolbar. Top-level leaves become
 * buttons that navigate on click and containers become dropdown toggles. Separators render as a
 * labelled group heading or as a rule, and a container inside a menu opens a submenu. A helper
 * makes plain leaf nodes with either a link or a script.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;
import com.ibm.xsp.extlib.tree.complex.ComplexLeafTreeNode;

import net.pribeno.endeavour60.xsp.control.EndeavourContainerTreeNode;
import net.pribeno.endeavour60.xsp.renderkit.EndeavourDropDownButtonRenderer;
import net.pribeno.endeavour60.xsp.tree.EndeavourLeafTreeNode;
import net.pribeno.endeavour60.xsp.tree.EndeavourSeparatorTreeNode;

import org.junit.jupiter.api.Test;

class DropDownButtonOutlineTest extends XspTest {
	@Test
	void theButtonsOpenTheirLinksAndTheMenusHoldGroupsRulesAndSubmenus() throws Exception {
		AbstractOutline actions = new AbstractOutline() {};
		actions.setId("actions");
		EndeavourLeafTreeNode print = new EndeavourLeafTreeNode();
		print.setLabel("Print");
		// The apostrophe is expected to be escaped with a backslash inside the single-quoted
		// onclick script, and the relative link gains the database path prefix.
		print.setHref("/print.xsp?vendor=O'Neil");
		print.setStyleClass("btn btn-default");
		actions.addNode(print);
		EndeavourContainerTreeNode more = new EndeavourContainerTreeNode();
		more.setLabel("More");
		more.setMenuStyleClass("pull-right");
		// A separator with a label renders as a group heading; the unlabelled one added below
		// renders as a horizontal rule.
		EndeavourSeparatorTreeNode group = new EndeavourSeparatorTreeNode();
		group.setLabel("Reports");
		more.addChild(group);
		more.addChild(leaf("Cost report", "/reports.xsp", null));
		more.addChild(new EndeavourSeparatorTreeNode());
		// The two toggles get generated ids actions_1_a and actions_1_b, and each menu list
		// carries the same z-index style.
		EndeavourContainerTreeNode export = new EndeavourContainerTreeNode();
		export.setLabel("Export");
		// A leaf with only a script gets a do-nothing href, and its script goes into onclick
		// behind a javascript: prefix.
		export.addChild(leaf("To Excel", null, "exportExcel()"));
		more.addChild(export);
		actions.addNode(more);
		assertEquals("<div id=\"actions\"><div class=\"btn-toolbar\"><div class=\"btn-group\"><button type=\"button\" class=\"btn btn-default\""
			+ " onclick=\"window.location.href='/endeavour/Endeavour.nsf/print.xsp?vendor=O\\'Neil'\">Print</button>\n</div>\n"
			+ "<div class=\"btn-group\"><button type=\"button\" id=\"actions_1_a\" data-toggle=\"dropdown\" class=\"dropdown-toggle\">More<span class=\"caret\"></span></button>\n"
			+ "<ul style=\"z-index: 1029 !important\" class=\"dropdown-menu pull-right\"><li class=\"menu-item\"><div class=\"cms-menu-group\"><div>Reports</div></div></li>"
			+ "<li class=\"menu-item\"><a href=\"/endeavour/Endeavour.nsf/reports.xsp\">Cost report</a></li><li class=\"menu-item\"><hr class=\"cms-menu-separator\"></hr></li>"
			+ "<li class=\"menu-item\"><a id=\"actions_1_b\" class=\"dropdown-toggle\" data-toggle=\"dropdown\">Export</a><ul style=\"z-index: 1029 !important\" class=\"dropdown-menu\">"
			+ "<li class=\"menu-item\"><a href=\"javascript:;\" onclick=\"javascript:exportExcel()\">To Excel</a></li></ul></li></ul></div>\n</div></div>",
			render(actions, new EndeavourDropDownButtonRenderer()));
	}

	private static ComplexLeafTreeNode leaf(final String label, final String href, final String onClick) {
		ComplexLeafTreeNode node = new ComplexLeafTreeNode();
		node.setLabel(label);
		node.setHref(href);
		node.setOnClick(onClick);
		return node;
	}
}
