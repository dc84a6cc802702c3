/*
 * Checks that both user photo endpoints return, byte for byte, the jpegPhoto item stored on a
 * directory Person entry found by its common name.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class UserPhotoResourceTest extends CoreTest {
	@Test
	void givesThePhotoOfTheDirectory() throws Exception {
		byte[] photo = png(4, 4);
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", java.util.List.of("CN=Photo Owner/O=local", "Photo Owner"), "jpegPhoto", photo);
		var response = bytes(SERVICES + "/userPhoto?userName=Photo%20Owner");
		assertArrayEquals(photo, response.body());
		// The base64 variant is decoded with the MIME decoder, which ignores line breaks in the
		// body.
		assertArrayEquals(photo, Base64.getMimeDecoder().decode(get(SERVICES + "/userPhoto/base64?userName=Photo%20Owner").body()));
	}
}
