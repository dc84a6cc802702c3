package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Image resources are design notes, which the in-memory databases do not hold: a name is not found (404). */
class ImageResourceResourceTest extends CoreTest {
	@Test
	void anUnknownImageIsNotFound() throws Exception {
		var image = anonymous("GET", SERVICES + "/imageResource/PROJECT/logo.png", null);
		assertEquals(404, image.statusCode());
		assertTrue(image.body().contains("Unable to locate image resource \\\"logo.png\\\" in database PROJECT"), image.body());
	}
}
