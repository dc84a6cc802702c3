package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** An employee's lease: entered with its parts, its monthly amount, deposits and setup fees totalled. */
class LeaseResourceTest extends EmpExpFixture {
	@Test
	void entersALeaseAndTotalsItsAmounts() throws Exception {
		String lena = person("LE-1");
		document(database("ProjectDB"), "Project", "ProjectNo", "LE-P1", "ProjectName", "Le Tower", "ProjectStatus", "In Progress", "CompanyNo", "01");
		HttpResponse<String> created = as(lena, "lease/create", "json", "{\"employeeId\":\"LE-1\",\"projectNo\":\"LE-P1\",\"startDate\":\"2024-01-01\","
			+ "\"endDate\":\"2024-12-31\",\"address\":\"9 Elm St\",\"city\":\"Peoria\",\"state\":\"IL\",\"zip\":\"61602\",\"leaseAmount\":1200,"
			+ "\"furnitureAmount\":150,\"utilityAmount\":80,\"miscAmount\":20,\"leaseDeposit\":1000,\"utilityDeposit\":200,\"proRatedAmount\":300,\"setupFees\":75}");
		assertEquals(200, created.statusCode(), created.body());
		String unid = json(created).getString("unid");
		JsonObject lease = json(as(lena, "lease/get?unid=" + unid));
		assertEquals(1450.0, lease.getJsonNumber("monthlyAmount").doubleValue(), lease.toString());
		assertEquals(1200.0, lease.getJsonNumber("totalDeposit").doubleValue());
		assertEquals(375.0, lease.getJsonNumber("totalSetupFees").doubleValue());
		assertEquals("Pat LE-1", lease.getString("employeeName"));
		assertEquals(1450.0, database("EmpExpDB").getDocumentByUNID(unid).getItemValueDouble("MonthlyAmount"));
		assertEquals("Draft", database("EmpExpDB").getDocumentByUNID(unid).getItemValueString("Status"));
	}
}
