/*
 * Checks how an Ajax navigation becomes a redirect stored in the page's response state. An
 * absolute path is kept exactly as given. A relative target is resolved under the application path
 * once a page is open. An empty target is refused.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.pribeno.endeavour60.xsp.state.CMSNavigationHandlerImpl;

import org.junit.jupiter.api.Test;

class CMSNavigationHandlerImplTest extends XspTest {
	@Test
	void anAjaxNavigationRedirectsToThePageInTheApplication() throws Exception {
		assertTrue(CMSNavigationHandlerImpl.createView(page.getContext(), "/endeavour/Endeavour.nsf/Projects.xsp/contracts?tab=2", true));
		assertEquals("/endeavour/Endeavour.nsf/Projects.xsp/contracts?tab=2", page.getResponseState("redirect"));
		open("/home.xsp", Map.of());
		// With /home.xsp open, "Projects.xsp?tab=2" resolves under /endeavour/Endeavour.nsf/.
		assertTrue(CMSNavigationHandlerImpl.createView(page.getContext(), "Projects.xsp?tab=2", true));
		assertEquals("/endeavour/Endeavour.nsf/Projects.xsp?tab=2", page.getResponseState("redirect"));
		assertFalse(CMSNavigationHandlerImpl.createView(page.getContext(), "", true));
	}

	@Test
	void aReturnPageInTheQueryStaysInTheQuery() throws Exception {
		// The page named in return= is left inside the query, not resolved as a path.
		assertTrue(CMSNavigationHandlerImpl.createView(page.getContext(), "/endeavour/Endeavour.nsf/Projects?return=home.xsp", true));
		assertEquals("/endeavour/Endeavour.nsf/Projects?return=home.xsp", page.getResponseState("redirect"));
	}
}
