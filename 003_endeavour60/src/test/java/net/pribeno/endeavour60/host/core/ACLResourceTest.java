package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A user's roles in a database's ACL: the accounting clerk's [Accounting] in the payment database (the test seed); the test person has none. */
class ACLResourceTest extends CoreTest {
	@Test
	void tellsTheUsersRolesInADatabase() throws Exception {
		// The seed gives the accountant [Accounting] in PaymentDB. Asking for the role without its
		// brackets answers "true".
		assertEquals("[\"[Accounting]\"]", send(as(accountant(), "GET", SERVICES + "/access/acl/PaymentDB", null)).body());
		assertEquals("true", send(as(accountant(), "GET", SERVICES + "/access/acl/PaymentDB/Accounting", null)).body());
		// The default test user holds no such role.
		assertEquals("false", get(SERVICES + "/access/acl/PaymentDB/Accounting").body());
	}
}
