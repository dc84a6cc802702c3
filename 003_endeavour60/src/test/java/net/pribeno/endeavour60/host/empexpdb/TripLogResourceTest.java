/*
 * Covers the trip log service from both sides. A trip created through a form post is read back by
 * its unid and found in the employee's list. A trip is deleted only by a person made with
 * TripLog_Edit. The delete path carries the reason as its last URL segment; that reason is stored
 * in DeletedReason and the trip drops out of the list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** An employee's trip: logged, read back, listed, removed by a trip log editor. */
class TripLogResourceTest extends EmpExpFixture {
	@Test
	void logsATripAndReadsItBack() throws Exception {
		HttpResponse<String> response = form(SERVICES + "tripLog/create", "json", "{\"employeeId\":\"TR-1\",\"employeeName\":\"Tia Road\","
			+ "\"tripDate\":\"2024-03-05\",\"origin\":\"Office\",\"destination\":\"Main Street Tower\",\"purpose\":\"Pour inspection\",\"miles\":23.5}");
		String unid = json(response).getString("unid");
		JsonObject trip = json(get(SERVICES + "tripLog?unid=" + unid));
		assertEquals(23.5, trip.getJsonNumber("miles").doubleValue());
		// Only the first 10 characters are compared, so a time part in tripDate does not matter.
		assertEquals("2024-03-05", trip.getString("tripDate").substring(0, 10));
		assertEquals(23.5, row(rows("tripLogList?category=TR-1"), "unid", unid).getJsonNumber("miles").doubleValue());
	}

	@Test
	void onlyATripLogEditorRemovesATrip() throws Exception {
		String unid = json(form(SERVICES + "tripLog/create", "json", "{\"employeeId\":\"TR-2\",\"tripDate\":\"2024-03-06\",\"miles\":4}")).getString("unid");
		// The plain call, made without that editor person, is refused with status 422 and an
		// errorMessage.
		HttpResponse<String> refused = call("DELETE", SERVICES + "tripLog/" + unid, null);
		assertEquals(422, refused.statusCode());
		assertTrue(json(refused).getString("errorMessage").contains("not removable"));
		// The reason is URL-encoded in the path, with %20 for the space in "Entered twice".
		HttpResponse<String> deleted = send(person("TR-ED", "TripLog_Edit"), "DELETE", "tripLog/" + unid + "/" + "Entered%20twice", null);
		assertTrue(json(deleted).getBoolean("success"), deleted.body());
		assertEquals("Entered twice", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("DeletedReason"));
		assertNull(row(rows("tripLogList?category=TR-2"), "unid", unid));
	}
}
