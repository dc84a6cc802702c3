/*
 * Checks that an unknown icon number gives 404 and that an action icon is served from the icons
 * folder under the configured shared data directory.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DominoIconResourceTest extends CoreTest {
	@Test
	void servesTheServersIcons() throws Exception {
		assertEquals(404, get(SERVICES + "/dominoIcon/view/999").statusCode());
		// the icons of the server's shared data folder
		Path shared = Files.createTempDirectory("shared");
		Files.createDirectories(shared.resolve("domino/icons"));
		byte[] gif = png(2, 2);
		// Action icon 12 is expected as actn012.gif, the number padded to three digits.
		Files.write(shared.resolve("domino/icons/actn012.gif"), gif);
		// Set before the request so the service finds this folder; a system property stays set for
		// later tests in the same JVM.
		System.setProperty("domino.ini.SharedDataDirectory", shared.toString());
		var icon = bytes(SERVICES + "/dominoIcon/action/12");
		assertArrayEquals(gif, icon.body());
	}
}
