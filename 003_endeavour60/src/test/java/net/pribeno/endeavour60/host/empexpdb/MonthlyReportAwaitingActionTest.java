/*
 * Builds a Proposed monthly report with Meals and Hotel categories and links a cash expense and a
 * card charge to it through its DocID. A third expense points at another id. The awaitingAction
 * detail call should list only the two linked items, each after a row for its category, with Hotel
 * ahead of Meals.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A monthly report awaiting its approver's action: its items (cash and card) filed under their categories, as the approver reads them. */
class MonthlyReportAwaitingActionTest extends EmpExpFixture {
	@Test
	void showsTheItemsOfTheReport() throws Exception {
		Document report = with(document(database("EmpExpDB"), "MonthlyReport", "EmployeeID", "MA-1", "EmployeeName", "CN=Max Report/O=local",
			"ReportDate", day("2024-03-31"), "Status", "Proposed", "IndustryList", List.of("Meals", "Hotel")));
		String docId = report.getItemValueString("DocID");
		expense("MA-1", "Site lunch", 12.5, "MonthlyReportDocID", docId);
		// The description argument is empty; the vendor comes from ChargeDescription instead, as
		// the vendor assertion below expects.
		charge("MA-1", "", 412.5, "ChargeDescription", "GRAND HOTEL", "MonthlyReportDocID", docId);
		// newId gives a DocID that matches no report, so this item must not appear in the detail.
		expense("MA-1", "Other month", 99.0, "MonthlyReportDocID", newId());

		JsonObject detail = json(get("/endeavourservices60/awaitingAction/detail?dbKey=EmpExpDB&unid=" + report.getUniversalID()));
		JsonArray items = detail.getJsonArray("detailList");
		assertEquals(List.of("Hotel", "Hotel", "Meals", "Meals"), items.stream().map(i -> i.asJsonObject().getString("industry")).toList(), detail.toString());
		// Indices 1 and 3 are the item rows that follow the Hotel and Meals category rows at 0 and
		// 2.
		JsonObject hotel = items.getJsonObject(1), lunch = items.getJsonObject(3);
		// Only the first 10 characters of the date, the yyyy-MM-dd part, are compared, so any time
		// part is ignored.
		assertEquals(List.of(412.5, "GRAND HOTEL", "Credit Card", "2024-03-04"), List.of(hotel.getJsonNumber("amount").doubleValue(),
			hotel.getString("vendor"), hotel.getString("type"), hotel.getString("date").substring(0, 10)));
		assertEquals(List.of(12.5, "Site lunch", "Cash"), List.of(lunch.getJsonNumber("amount").doubleValue(), lunch.getString("description"),
			lunch.getString("type")));
	}
}
