package net.pribeno.endeavour60.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The start: the services, the sign-in and GraphQL answer over HTTP. */
class StartTest extends HostTest {
	@Test
	void versionAnswersTheSignedInUser() throws Exception {
		HttpResponse<String> response = get("/endeavourservices60/version");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(USER, json(response).getJsonObject("user").getString("name"));
	}

	@Test
	void wrongPasswordStaysAnonymous() throws Exception {
		HttpResponse<String> response = anonymous("GET", "/endeavourservices60/version", null);
		assertEquals("Anonymous", json(response).getJsonObject("user").getString("name"));
	}

	@Test
	void graphqlAnswersAQuery() throws Exception {
		HttpResponse<String> response = call("POST", "/graphql", "{\"query\":\"{ __schema { queryType { name } } }\"}");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("Query", json(response).getJsonObject("data").getJsonObject("__schema").getJsonObject("queryType").getString("name"));
		assertTrue(get("/graphiql").body().contains("<textarea"));
	}
}
