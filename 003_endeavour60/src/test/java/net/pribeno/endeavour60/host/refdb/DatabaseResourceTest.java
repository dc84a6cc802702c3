/*
 * Checks that asking for the path of the database key ProjectDB answers with a path ending in
 * endeavour/ProjectDB.nsf.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The path of a database key. */
class DatabaseResourceTest extends RefFixture {
	@Test
	void givesTheDatabasePathOfAKey() throws Exception {
		HttpResponse<String> response = get(REF + "database/ProjectDB/path");
		assertEquals(200, response.statusCode(), response.body());
		// Checked with endsWith: whatever comes before endeavour/ is not part of the check.
		assertTrue(response.body().endsWith("endeavour/ProjectDB.nsf"), response.body());
	}
}
