/*
 * Creates a check request with the first type offered to employee CT-1, then checks that the saved
 * document's Type matches that offer's label.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A check request made with a type that the type list offers the employee. */
class CheckRequestTypeTest extends EmpExpFixture {
	@Test
	void createsACheckRequestOfAnOfferedType() throws Exception {
		employee("CT-1", "Cody", "Types");
		JsonObject offered = structure(get(SERVICES + "checkRequest/typeList?employeeId=CT-1")).asJsonArray().getJsonObject(0);
		assertEquals("Expense Item Reimbursements", offered.getString("label"));
		// The offer's value, not its label, is sent as the type.
		HttpResponse<String> response = form(SERVICES + "checkRequest/create", "json", "{\"employeeId\":\"CT-1\",\"type\":\"" + offered.getString("value")
			+ "\",\"description\":\"March expenses\",\"checkRequestDate\":\"2024-03-31\"}");
		// Unlike the other create calls in these tests, this one returns the unid inside a payload
		// object.
		String unid = json(response).getJsonObject("payload").getString("unid");
		assertEquals("Expense Item Reimbursements", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("Type"));
	}
}
