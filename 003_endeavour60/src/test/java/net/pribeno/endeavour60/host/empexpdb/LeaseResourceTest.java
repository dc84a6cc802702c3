/*
 * Exercises the lease service along three paths. The first test creates a lease as an employee and
 * reads back its computed totals. The second takes a lease through submission and approval until
 * it shows among the employee's active leases in the user information. The third creates a lease
 * as the shipped administrator without an employee id. The first two tests make the project the
 * lease points to in ProjectDB before creating it. userInfo is the shared helper that reads the
 * signed-in person's information as JSON.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's lease: entered with its parts, its monthly amount, deposits and setup fees totalled; the shipped administrator's own. */
class LeaseResourceTest extends EmpExpFixture {
	@Test
	void entersALeaseAndTotalsItsAmounts() throws Exception {
		String lena = person("LE-1");
		document(database("ProjectDB"), "Project", "ProjectNo", "LE-P1", "ProjectName", "Le Tower", "ProjectStatus", "In Progress", "CompanyNo", "01");
		// The lease is posted as a form field named json that holds the whole lease as one JSON
		// string, sent as the person just made.
		HttpResponse<String> created = as(lena, "lease/create", "json", "{\"employeeId\":\"LE-1\",\"projectNo\":\"LE-P1\",\"startDate\":\"2024-01-01\","
			+ "\"endDate\":\"2024-12-31\",\"address\":\"9 Elm St\",\"city\":\"Peoria\",\"state\":\"IL\",\"zip\":\"61602\",\"leaseAmount\":1200,"
			+ "\"furnitureAmount\":150,\"utilityAmount\":80,\"miscAmount\":20,\"leaseDeposit\":1000,\"utilityDeposit\":200,\"proRatedAmount\":300,\"setupFees\":75}");
		String unid = json(created).getString("unid");
		JsonObject lease = json(as(lena, "lease/get?unid=" + unid));
		// monthlyAmount adds the lease, furniture, utility and misc amounts: 1200 + 150 + 80 + 20
		// = 1450.
		assertEquals(1450.0, lease.getJsonNumber("monthlyAmount").doubleValue(), lease.toString());
		// totalDeposit adds the lease and utility deposits: 1000 + 200 = 1200.
		assertEquals(1200.0, lease.getJsonNumber("totalDeposit").doubleValue());
		// totalSetupFees adds the pro-rated amount to the setup fees: 300 + 75 = 375.
		assertEquals(375.0, lease.getJsonNumber("totalSetupFees").doubleValue());
		// The stored document is read straight from EmpExpDB to confirm a new lease starts in
		// Draft.
		assertEquals("Draft", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("Status"));
	}

	@Test
	void anApprovedLeaseIsAnActiveLeaseOfItsEmployee() throws Exception {
		String lee = person("LE-2");
		document(database("ProjectDB"), "Project", "ProjectNo", "LE-P2", "ProjectName", "Lee Tower", "ProjectStatus", "In Progress", "CompanyNo", "01",
			"DocID", newId());
		// Sets a single approval step named "1" with USER as its approver, so the lease has an
		// approver when it is submitted below.
		references("EmpExpDB", "LeaseApproval", List.of("1"), "LeaseApproval-1", List.of(USER));
		String unid = json(as(lee, "lease/create", "json", "{\"employeeId\":\"LE-2\",\"projectNo\":\"LE-P2\",\"startDate\":\"2024-02-01\","
			+ "\"endDate\":\"2024-11-30\",\"leaseAmount\":900}")).getString("unid");
		JsonObject draft = userInfo(lee);
		// Before submission the lease is only a draft, so the employee has no active leases yet.
		assertEquals(List.of(), draft.getJsonArray("activeLeases"), draft.toString());
		// The lease is submitted first and then approved, and each call answers with the literal
		// body "true".
		assertEquals("true", get("/endeavourservices60/approval/submit?dbKey=EmpExpDB&unid=" + unid).body());
		assertEquals("true", get("/endeavourservices60/approval/approve?dbKey=EmpExpDB&unid=" + unid).body());
		JsonObject info = userInfo(lee);
		assertEquals(1, info.getJsonArray("activeLeases").size(), info.toString());
		// The active lease entry is matched by its value against the DocID read from the stored
		// lease document.
		assertEquals(database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("DocID"), info.getJsonArray("activeLeases").getJsonObject(0).getString("value"));
		assertTrue(info.getBoolean("livingExpense"));
	}

	@Test
	void theShippedAdministratorEntersALeaseOfTheirOwn() throws Exception {
		// No employeeId is sent, so the employee fields are expected to be filled from the
		// administrator's own identity.
		HttpResponse<String> created = postJsonAsShippedAdministrator(SERVICES + "lease/create", "{\"projectNo\":\"LE-P3\",\"startDate\":\"2024-03-01\",\"endDate\":\"2024-12-31\",\"leaseAmount\":800}");
		Document lease = database("EmpExpDB").getDocumentByUNID(json(created).getString("unid"));
		// The three employee fields are compared as one list, so a failure shows all three values
		// at once.
		assertEquals(List.of("ADMIN", "Administrator", "B1D7B280CBE9487C80938EACFEE01329"),
			List.of(lease.getItemValueString("EmployeeID"), lease.getItemValueString("EmployeeName"), lease.getItemValueString("EmployeeDocID")));
	}

	/** The user information the program gives the person signed in. */
	private static JsonObject userInfo(final String user) throws Exception {
		// send issues a GET with null for the two arguments before the body handler, and the
		// string body is parsed as a JSON object.
		return json(send(user, "GET", "/endeavourservices60/userInfo", null, null, HttpResponse.BodyHandlers.ofString()));
	}
}
