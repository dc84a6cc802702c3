/*
 * Sends a CORS preflight from another origin to the GraphQL servlet. It checks that the origin is
 * echoed back and that no Allow-Credentials header is sent.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** The GraphQL servlet's CORS answers to a page of another site. */
class GraphQLServletTest extends CoreTest {
	@Test
	void anotherSitesPageIsNotGrantedTheUsersCredentials() throws Exception {
		HttpResponse<String> preflight = send(request("OPTIONS", "/graphql", null).header("Origin", "http://portal.example")
			.header("Access-Control-Request-Method", "POST"));
		assertEquals("http://portal.example", preflight.headers().firstValue("Access-Control-Allow-Origin").orElse(""));
		// Optional.empty means the header is absent altogether, not set to false.
		assertEquals(Optional.empty(), preflight.headers().firstValue("Access-Control-Allow-Credentials"));
	}
}
