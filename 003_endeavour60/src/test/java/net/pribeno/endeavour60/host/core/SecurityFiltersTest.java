/*
 * Checks the rules every services request goes through. Anonymous callers are refused except where
 * a class or method permits everyone. Acting as another user takes the configured secret. A bearer
 * token from the JWT endpoint signs a caller in, and CORS preflights are answered for the
 * requesting origin. Exceptions come back as JSON with matching status codes.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.Duration;

import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.junit.jupiter.api.Test;

/** The rules every services job rests on: 006's security filters, CORS and the exception mappers. */
class SecurityFiltersTest extends CoreTest {
	@Test
	void anonymousIsRefusedUnlessPermitAll() throws Exception {
		assertEquals(401, anonymous("GET", SERVICES + "/references", null).statusCode());
		// Getting a token itself needs a signed-in caller.
		assertEquals(401, anonymous("POST", SERVICES + "/mobileLogin/jwt", null).statusCode());
		// @PermitAll on the class, and on the method only
		assertEquals(200, anonymous("GET", SERVICES + "/serverInfo", null).statusCode());
		// An anonymous GET on mobileLogin is answered, but with success false rather than a 401.
		assertEquals(false, json(anonymous("GET", SERVICES + "/mobileLogin", null)).getBoolean("success"));
	}

	@Test
	void actAsNeedsTheSecret() throws Exception {
		// The secret is stored as a Local reference value, and the X-ServicesActAsSecret header
		// must match it.
		references("Local", "ServicesActAsSecret", "act-as-secret");
		String other = "CN=Other Person/O=local";
		HttpResponse<String> actAs = send(signedIn("GET", SERVICES + "/version", null)
			.header("X-ServicesActAsSecret", "act-as-secret").header("X-ActAsUser", other));
		assertEquals(other, json(actAs).getJsonObject("user").getString("name"));
		HttpResponse<String> wrong = send(signedIn("GET", SERVICES + "/version", null)
			.header("X-ServicesActAsSecret", "guess").header("X-ActAsUser", other));
		// With a wrong secret the act-as header is ignored and the request runs as the signed-in
		// USER rather than being refused.
		assertEquals(USER, json(wrong).getJsonObject("user").getString("name"));
	}

	@Test
	void bearerTokenSignsIn() throws Exception {
		// The expired token below is made with this same secret, so it passes the signature check
		// and is refused only for its age.
		references("Local", "ServicesActAsSecret", "act-as-secret");
		HttpResponse<String> token = call("POST", SERVICES + "/mobileLogin/jwt", null);
		assertEquals(200, token.statusCode(), token.body());
		assertEquals(200, send(request("GET", SERVICES + "/references", null).header("Authorization", "Bearer " + token.body())).statusCode());
		// Appending a character breaks the signature, which comes back as 422 with the verifier's
		// message instead of 401.
		HttpResponse<String> forged = send(request("GET", SERVICES + "/references", null).header("Authorization", "Bearer " + token.body() + "x"));
		assertEquals(422, forged.statusCode());
		assertTrue(json(forged).getString("errorMessage").contains("Unable to verify signature"), forged.body());
		// A negative duration gives a token that expired a minute ago, which is answered with 401.
		String expired = EndeavourJson.createAuthenticationToken(USER, "act-as-secret", Duration.ofMinutes(-1));
		assertEquals(401, send(request("GET", SERVICES + "/references", null).header("Authorization", "Bearer " + expired)).statusCode());
	}

	@Test
	void corsPreflightIsAnswered() throws Exception {
		HttpResponse<String> preflight = send(request("OPTIONS", SERVICES + "/references", null).header("Origin", "http://portal.example")
			.header("Access-Control-Request-Method", "POST"));
		assertEquals(200, preflight.statusCode());
		// The allowed origin echoes the request's Origin header.
		assertEquals("http://portal.example", preflight.headers().firstValue("Access-Control-Allow-Origin").orElse(""));
		assertTrue(preflight.headers().firstValue("Access-Control-Allow-Methods").orElse("").contains("POST"));
	}

	@Test
	void errorsAreMappedToJson() throws Exception {
		JsonObject notFound = json(get(SERVICES + "/no/such/resource"));
		assertEquals(404, notFound.getInt("status"));
		// An unknown database key fails parameter validation with 400, and the rejected value
		// appears in the violations list.
		HttpResponse<String> invalid = get(SERVICES + "/access/acl/NoSuchDB");
		assertEquals(400, invalid.statusCode());
		assertEquals("NoSuchDB", json(invalid).getJsonArray("violations").getJsonObject(0).getString("value"));
		// An unknown DocID maps to 404.
		HttpResponse<String> missing = get(SERVICES + "/document/docIdToUnid?dbKey=ProjectDB&docId=NOSUCHDOCID");
		assertEquals(404, missing.statusCode());
		// Other failures become 422, with the exception chain in errorMessage.
		HttpResponse<String> failed = get(SERVICES + "/menuAccess/NoSuchKey");
		assertEquals(422, failed.statusCode());
		assertTrue(json(failed).getString("errorMessage").startsWith("java.lang.RuntimeException: java.lang.IllegalArgumentException"), failed.body());
	}
}
