/*
 * Reads the info of a newly created employee, then marks the first login done through a form post.
 * The test expects the employee document in EmpExpDB, found by the returned userUnid, to hold
 * PortalLogIn Yes, and later reads to report firstLogin false.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class UserInfoResourceTest extends CoreTest {
	@Test
	void givesTheEmployeeAndRecordsTheFirstLogin() throws Exception {
		String user = person("Ada", "Ngata", "Accounting");
		JsonObject info = json(send(as(user, "GET", SERVICES + "/userInfo", null)));
		assertEquals(user, info.getString("dn"));
		// The person fixture's employee ID is expected as the upper-cased last name with a -1
		// suffix.
		assertEquals("NGATA-1", info.getString("employeeId"));
		assertEquals("Accounting", info.getString("role"));
		assertTrue(info.getBoolean("firstLogin"));

		assertEquals("true", send(as(user, "POST", SERVICES + "/userInfo/setFirstLogin", "firstLogin=false")
			.setHeader("Content-Type", "application/x-www-form-urlencoded")).body());
		assertEquals("Yes", database("EmpExpDB").getDocumentByUNID(info.getString("userUnid")).getItemValueString("PortalLogIn"));
		assertFalse(json(send(as(user, "GET", SERVICES + "/userInfo", null))).getBoolean("firstLogin"));
	}
}
