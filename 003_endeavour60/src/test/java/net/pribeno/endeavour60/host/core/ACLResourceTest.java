package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ACLResourceTest extends CoreTest {
	@Test
	void tellsTheUsersRolesInADatabase() throws Exception {
		// the shipped databases give everyone Manager access and no roles
		assertEquals("false", get(SERVICES + "/access/acl/ContractDB/Administrator").body());
		assertEquals("[]", get(SERVICES + "/access/acl/ContractDB").body());
		assertEquals(422, get(SERVICES + "/access/acl/ContractDB/NoSuchRole").statusCode());
	}
}
