package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.IntStream;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.refdb.MonthlyExpenseReportTask;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * The monthly expense report run, through the program's executor as its schedule runs it on the days the references name (here every
 * day): an employee's expense items and card charges of a past month that are on no report yet go on the employee's monthly report
 * of that month, made as a draft with its totals by category; an item of this month waits.
 */
class MonthlyExpenseReportTaskTest extends EmpExpFixture {
	@Test
	void putsAPastMonthsItemsOnTheEmployeesMonthlyReport() throws Exception {
		// Lets the task run on any day of the month. The value is set back to a single space in
		// finally so the run days do not carry into other tests.
		references("EmpExpDB", "CreateReport_ServiceRunDays", IntStream.rangeClosed(1, 31).mapToObj(String::valueOf).toList());
		try {
			employee("MX-1", "Max", "Month", "VendorNo", "V-MX1");
			expense("MX-1", "Site lunch", 12.5);
			expense("MX-1", "Parking garage", 30.0, "Category", "Parking", "ExpenseDate", day("2024-03-20"));
			charge("MX-1", "GRAND HOTEL", 200.0);
			// Dated today, so it is in the current month and must stay off every report.
			Document current = expense("MX-1", "Coffee", 5.0, "ExpenseDate", day(LocalDate.now().toString()));

			// get() blocks until the run has finished.
			RuntimeEnvironment.current().getScheduledExecutorService().submit(new MonthlyExpenseReportTask()).get();
			JsonArray rows = (JsonArray)structure(get(SERVICES + "monthlyReportList/report?category=MX-1&yearMonth=2024-03"));
			assertEquals(1, rows.size(), rows.toString());
			JsonObject report = rows.getJsonObject(0);
			// Total = 12.5 Meals + 30.0 Parking + 200.0 Hotel = 242.5; the report starts as Draft.
			assertEquals(List.of("Max Month", "Draft", 12.5, 30.0, 200.0, 242.5), List.of(report.getString("name"), report.getString("status"),
				report.getJsonNumber("Meals").doubleValue(), report.getJsonNumber("Parking").doubleValue(), report.getJsonNumber("Hotel").doubleValue(),
				report.getJsonNumber("total").doubleValue()));
			// The report carries the employee's vendor number.
			assertEquals("V-MX1", database("EmpExpDB").getDocumentByUNID(report.getString("unid")).getItemValueString("VendorNo"));
			// An empty MonthlyReportDocID shows the current month's item was left waiting.
			assertEquals("", database("EmpExpDB").getDocumentByUNID(current.getUniversalID()).getItemValueString("MonthlyReportDocID"));
		} finally {
			references("EmpExpDB", "CreateReport_ServiceRunDays", " ");
		}
	}
}
