package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The services' OpenAPI definition, built from the resources' annotations, with the server's path as it is served. */
class OpenApiResourceTest extends CoreTest {
	@Test
	void describesTheServicesAtTheirPath() throws Exception {
		// The definition is read without signing in.
		JsonObject api = json(anonymous("GET", SERVICES + "/openapi.json", null));
		// The server url is the services' path with a trailing slash, so paths such as /version
		// resolve under it.
		assertEquals(SERVICES + "/", api.getJsonArray("servers").getJsonObject(0).getString("url"));
		assertTrue(api.getJsonObject("paths").containsKey("/version"));
		// The YAML form carries the same server url.
		assertTrue(anonymous("GET", SERVICES + "/openapi.yaml", null).body().contains("- url: " + SERVICES));
	}
}
