/*
 * Checks two edits to an employee record. In the first, a person with the location right sets the
 * office by site number, the office list supplies the choice, and the site's name and city are
 * copied onto the employee. Without that right the stored office stays unchanged. In the second, a
 * person with the HR right posts the whole record back with a status and termination date, and the
 * date is kept.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's record: where the employee works, chosen from the offices; the termination date that HR enters. */
class EmployeeResourceTest extends EmpExpFixture {
	@Test
	void setsTheEmployeesOfficeFromTheOfficeList() throws Exception {
		// DivisionNo is the site number that setLocation is called with, and Name and City are
		// what it copies.
		document(database("EmpExpDB"), "Location", "Name", "Riverside Office", "DivisionNo", "ER-07", "Address", "7 River Rd",
			"City", "Dayton");
		// The select2 search is lower case yet matches Riverside, and each option's text is
		// DivisionNo, a space, then Name.
		JsonArray offices = (JsonArray)structure(get(SERVICES + "employee/officeList/select2?search=riverside"));
		assertEquals("ER-07 Riverside Office", offices.getJsonObject(0).getString("text"), offices.toString());

		Document employee = employee("ER-1", "Olga", "Office");
		// The post runs as a new person whose role carries LocationRole_Edit.
		HttpResponse<String> response = as(person("ER-LOC", "LocationRole_Edit"), "employee/setLocation", "docId", employee.getUniversalID(),
			"physicalSiteNo", "ER-07");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document saved = database("EmpExpDB").getDocumentByUNID(employee.getUniversalID());
		// PhysicalSite and WorkCity come from the Location document, not from the request, which
		// sent only the site number.
		assertEquals("Riverside Office", saved.getItemValueString("PhysicalSite"));
		assertEquals("Dayton", saved.getItemValueString("WorkCity"));
		assertEquals("ER-07", json(get(SERVICES + "employee?unid=" + employee.getUniversalID())).getString("physicalSiteNo"));

		// without the location right the record keeps its office
		form(SERVICES + "employee/setLocation", "docId", employee.getUniversalID(), "physicalSiteNo", "ER-08");
		// The form above ran as the default caller without LocationRole_Edit, so the stored site
		// number must still be ER-07.
		assertEquals("ER-07", database("EmpExpDB").getDocumentByUNID(employee.getUniversalID()).getItemValueString("PhysicalSiteNo"));
	}

	@Test
	void keepsTheTerminationDateThatHrEnters() throws Exception {
		Document employee = employee("ER-2", "Tom", "Leaver");
		JsonObject read = json(get(SERVICES + "employee?unid=" + employee.getUniversalID()));
		// The builder starts from every field just read and add replaces status and
		// terminationDate, so the post carries the full record with only those two changed.
		HttpResponse<String> response = as(person("ER-HR", "HR_Edit"), "employee", "json", Json.createObjectBuilder(read).add("status", "Terminated")
			.add("terminationDate", "2024-05-31").build().toString());
		assertTrue(json(response).getBoolean("success"), response.body());
		String saved = json(get(SERVICES + "employee?unid=" + employee.getUniversalID())).getString("terminationDate", "");
		// Only the date prefix is compared, so a stored value with a time part also passes.
		assertTrue(saved.startsWith("2024-05-31"), saved);
	}
}
