/*
 * Checks an employee's monthly report list and the submission of all drafts. report() writes a
 * Draft MonthlyReport straight into EmpExpDB, with cash, card and total lists that run parallel to
 * IndustryList. The test makes a March report and an April report and reads the March row, which
 * has one column per category. It then submits every draft and reloads the March document to see
 * its status and amounts.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The monthly expense reports: an employee's month totalled by category, drafts submitted. */
class MonthlyReportsResourceTest extends EmpExpFixture {
	/**
	 * month is a full date such as 2024-03-31. Meals are all cash and hotel all card, so index 0
	 * of each list holds Meals, index 1 holds Hotel, and TotalAmount is meals + hotel.
	 */
	static Document report(final String month, final double meals, final double hotel) throws Exception {
		return document(database("EmpExpDB"), "MonthlyReport", "EmployeeID", "MR-1", "EmployeeName", "CN=Mona Report/O=local",
			"ReportDate", day(month), "Status", "Draft", "IndustryList", List.of("Meals", "Hotel"), "CashAmountList", List.of(meals, 0.0),
			"CCAmountList", List.of(0.0, hotel), "TotalAmountList", List.of(meals, hotel), "CashTotal", meals, "CCTotal", hotel, "TotalAmount", meals + hotel);
	}

	@Test
	void totalsAnEmployeesMonthByCategory() throws Exception {
		expenseReferences();
		references("EmpExpDB", "MonthlyReportApproval", List.of("1"), "MonthlyReportApproval-1", List.of("CN=Mia Manager/O=local"));
		Document march = report("2024-03-31", 20.0, 300.0);
		report("2024-04-30", 5.0, 0.0);
		// Only the 2024-03 report should come back; the April report has the same employee but a
		// different month.
		JsonArray rows = (JsonArray)structure(get(SERVICES + "monthlyReportList/report?category=MR-1&yearMonth=2024-03"));
		assertEquals(1, rows.size(), rows.toString());
		JsonObject row = rows.getJsonObject(0);
		assertEquals("2024-03", row.getString("date"));
		assertEquals(20.0, row.getJsonNumber("Meals").doubleValue());
		assertEquals(0.0, row.getJsonNumber("Tools").doubleValue(), "a category of the references with no spending");
		// The total is the March meals and hotel together: 20 + 300 = 320.
		assertEquals(320.0, row.getJsonNumber("total").doubleValue());

		// submitAllDrafts is posted with no fields and answers with a JSON object whose success
		// flag is checked.
		assertEquals(true, json(form(SERVICES + "monthlyReportList/submitAllDrafts")).getBoolean("success"));
		Document submitted = database("EmpExpDB").getDocumentByUNID(march.getUniversalID());
		assertEquals("Proposed", submitted.getItemValueString("Status"));
		// Finds the Meals index in IndustryList (0 here) and reads CashAmountList at that same
		// index, which should still be 20.0.
		assertEquals(20.0, submitted.getItemValue("CashAmountList").get(submitted.getItemValue("IndustryList").indexOf("Meals")),
			"the amounts stay with their categories");
	}
}
