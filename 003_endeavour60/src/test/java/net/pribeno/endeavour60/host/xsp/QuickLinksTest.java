/*
 * Builds the quick-link menu from the QuickLinks reference. With no reference, a single default
 * entry opens the site root. Otherwise each entry is either label|url or a bare url used as its
 * own label. Blank entries are skipped, and apostrophes in the url are escaped for the onclick
 * script.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.xsp.beans.QuickLinks;

import org.junit.jupiter.api.Test;

class QuickLinksTest extends XspTest {
	@Test
	void theReferencedLinksOpenInANewWindowAndWithoutAnyTheProductsPage() throws Exception {
		assertEquals(List.of("Endeavour: window.open(\"/\", '_blank');"), links());
		references("Local", "QuickLinks", List.of("Safety manual|https://intranet.example/safety", "https://intranet.example/o'hare", " "));
		// Clearing the session scope before reopening makes the bean read the reference again,
		// instead of using what the first call left there.
		sessionScope.clear();
		open("/home.xsp", Map.of());
		assertEquals(List.of("Safety manual: window.open(\"https://intranet.example/safety\", '_blank');",
			"https://intranet.example/o'hare: window.open(\"https://intranet.example/o\\'hare\", '_blank');"), links());
	}

	private static List<String> links() {
		return new QuickLinks().getChildren().stream().map(n -> n.getLabel() + ": " + n.getOnClick()).toList();
	}
}
