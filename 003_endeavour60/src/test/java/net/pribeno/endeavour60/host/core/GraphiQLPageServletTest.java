package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The GraphiQL page that the host serves beside the GraphQL servlet, to a signed-in user. */
class GraphiQLPageServletTest extends CoreTest {
	@Test
	void servesThePage() throws Exception {
		// Only the page's markup is checked, through its textarea. The page's behaviour is not
		// tested.
		assertTrue(get("/graphiql").body().contains("<textarea"));
	}
}
