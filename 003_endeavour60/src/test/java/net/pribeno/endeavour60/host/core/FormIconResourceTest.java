/*
 * Reads the map of form names to icon markup and checks that ReqItem's entry has its class name
 * and icon tag.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FormIconResourceTest extends CoreTest {
	@Test
	void mapsFormsToTheirIcons() throws Exception {
		String icon = json(get(SERVICES + "/formIconList")).getString("ReqItem");
		assertTrue(icon.contains("form-icon-required-item") && icon.contains("<i class=\"fad fa-file-alt\"></i>"), icon);
	}
}
