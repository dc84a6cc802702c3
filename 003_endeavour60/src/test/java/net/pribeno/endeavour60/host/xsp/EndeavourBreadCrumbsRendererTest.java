/*
 * Checks that EndeavourBreadCrumbsRenderer draws the current view state as a breadcrumb list.
 * After the state manager's path is set, ContextStateTree supplies one node for each step: root,
 * tabContainerTest and tab2. These nodes are copied into an outline and rendered.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xsp.extlib.component.outline.AbstractOutline;

import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.renderkit.EndeavourBreadCrumbsRenderer;
import net.pribeno.endeavour60.xsp.state.ContextStateTree;

import org.junit.jupiter.api.Test;

class EndeavourBreadCrumbsRendererTest extends XspTest {
	@Test
	void theViewsStateIsShownAsLinkedCrumbsTheLastActive() throws Exception {
		StateManagerBean.get().updateCurrentPath("/endeavour/Endeavour.nsf/home.xsp/tabContainerTest/tab2");
		AbstractOutline breadcrumbs = new AbstractOutline() {};
		breadcrumbs.setId("crumbs");
		new ContextStateTree().getChildren().forEach(breadcrumbs::addNode);
		// Every crumb but the last is followed by an angle separator; only the last carries the
		// active class, and the root link keeps its trailing slash.
		assertEquals("<div id=\"crumbs\"><ul class=\"breadcrumb\"><li><a href=\"/endeavour/Endeavour.nsf/home.xsp/\"><span>root</span></a>"
			+ "<span style=\"padding:0 5px;color:#bbb;font-size:13px;\"><i class=\"fas fa-angle-right\"></i></span></li>"
			+ "<li><a href=\"/endeavour/Endeavour.nsf/home.xsp/tabContainerTest\"><span>tabContainerTest</span></a>"
			+ "<span style=\"padding:0 5px;color:#bbb;font-size:13px;\"><i class=\"fas fa-angle-right\"></i></span></li>"
			+ "<li class=\"active\"><a href=\"/endeavour/Endeavour.nsf/home.xsp/tabContainerTest/tab2\"><span>tab2</span></a></li></ul></div>",
			render(breadcrumbs, new EndeavourBreadCrumbsRenderer()));
	}
}
