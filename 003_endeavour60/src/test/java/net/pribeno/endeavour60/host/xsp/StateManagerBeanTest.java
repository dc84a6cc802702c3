/*
 * Feeds browser paths to the state manager. The part after the page becomes the state path, and
 * ContextStateTree builds one breadcrumb per level from the root, each with an href. A new request
 * starts at the root again. A path without a leading slash is appended below the current state.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.state.ContextStateTree;

import org.junit.jupiter.api.Test;

class StateManagerBeanTest extends XspTest {
	@Test
	void aPathTheBrowserReportsBecomesTheViewsStateWithItsBreadcrumbs() throws Exception {
		StateManagerBean.get().updateCurrentPath("/endeavour/Endeavour.nsf/home.xsp/contractsAndPayments/basics");
		assertEquals("/contractsAndPayments/basics", StateManagerBean.get().getLastProcessedStatePathString());
		// Each crumb's href is the page path plus the levels up to that crumb; the root's href
		// keeps a trailing slash.
		assertEquals(List.of("root /endeavour/Endeavour.nsf/home.xsp/", "contractsAndPayments /endeavour/Endeavour.nsf/home.xsp/contractsAndPayments",
			"basics /endeavour/Endeavour.nsf/home.xsp/contractsAndPayments/basics"),
			new ContextStateTree().getChildren().stream().map(crumb -> crumb.getLabel() + " " + crumb.getHref()).toList());
		open("/home.xsp", Map.of());
		// Reopening the page resets the state to the root, even though the session scope is kept.
		assertEquals("/", StateManagerBean.get().getCurrentStatePathReference());
	}

	@Test
	void aRelativePathGoesBelowTheCurrentState() throws Exception {
		StateManagerBean.get().updateCurrentPath("/endeavour/Endeavour.nsf/home.xsp/contractsAndPayments");
		StateManagerBean.get().updateCurrentPath("basics");
		assertEquals("/contractsAndPayments/basics", StateManagerBean.get().getLastProcessedStatePathString());
	}
}
