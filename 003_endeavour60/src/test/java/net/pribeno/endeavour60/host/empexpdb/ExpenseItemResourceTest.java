/*
 * Checks the expense item service against reference rates set once for the class. An item is
 * created and read back, Food amounts are computed per day at the food or spouse rate, and mileage
 * is priced at the rate in force on its date. Mileage is offered only to employees without an auto
 * allowance, and a missing description and date are refused with both named.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An employee's expense item: created, read back, its amount worked out by type, its required fields. */
class ExpenseItemResourceTest extends EmpExpFixture {
	/**
	 * Runs once before all tests, and expenseReferences writes the rates only on its first call,
	 * so IT-1 and IT-2 and the rates exist for every test.
	 */
	@BeforeAll
	static void setUp() throws Exception {
		expenseReferences();
		employee("IT-1", "Ivy", "Items");
		employee("IT-2", "Al", "Allowance", "AutoAllowance", 450.0);
	}

	/**
	 * Creates through the form post, then reads the item back by the returned unid, so tests see
	 * stored values rather than the create response.
	 */
	static JsonObject create(final String json) throws Exception {
		HttpResponse<String> response = form(SERVICES + "expenseItem/create", "json", json);
		return json(get(SERVICES + "expenseItem?unid=" + json(response).getString("unid")));
	}

	@Test
	void createsACashItemAndReadsItBack() throws Exception {
		JsonObject item = create("{\"employeeId\":\"IT-1\",\"expenseDate\":\"2024-02-14\",\"billDate\":\"2024-02-29\",\"type\":\"Cash\","
			+ "\"amount\":12.5,\"description\":\"Site lunch\",\"category\":\"Meals\"}");
		assertEquals(12.5, item.getJsonNumber("amount").doubleValue());
		// Status is a nested object, and a new item starts as DRAFT.
		assertEquals("DRAFT", item.getJsonObject("status").getString("status"));
		assertEquals("Ivy Items", item.getString("employeeName"));
	}

	@Test
	void foodIsPaidPerDayAtTheRateOfTheReferences() throws Exception {
		// Runs from Friday 2024-03-01 to Monday 2024-03-04, and the posted amount 1 is replaced by
		// the computed one.
		String food = "{\"employeeId\":\"IT-1\",\"expenseDate\":\"2024-03-01\",\"foodEndDate\":\"2024-03-04\",\"type\":\"Food\","
			+ "\"description\":\"Per diem\",\"category\":\"Meals\",\"amount\":1,";
		JsonObject weekdays = create(food + "\"includeWeekendsText\":\"N\",\"withSpouseText\":\"N\"}");
		// Without weekends only Friday and Monday count: 2 days × 25 = 50.0.
		assertEquals(50.0, weekdays.getJsonNumber("amount").doubleValue(), "Friday and Monday at 25.00");
		assertEquals("Per Diem", weekdays.getString("category"), "the food category of the references");
		// With weekends all 4 days count at the spouse rate: 4 × 40 = 160.0.
		assertEquals(160.0, create(food + "\"includeWeekendsText\":\"Y\",\"withSpouseText\":\"Y\"}").getJsonNumber("amount").doubleValue(),
			"four days at the spouse rate 40.00");
	}

	@Test
	void mileageIsPaidAtTheRateOfItsDate() throws Exception {
		// 100 miles × current rate 0.67 = 67.0.
		assertEquals("67.0", get(SERVICES + "expenseItem/calcAutoAmount?expenseDate=2024-03-04&miles=100").body());
		// 2023-12-29 falls before the 01/01/2024 cut-off, so the previous rate applies: 100 ×
		// 0.655 = 65.5.
		assertEquals("65.5", get(SERVICES + "expenseItem/calcAutoAmount?expenseDate=2023-12-29&miles=100").body(), "before the cut-off date");
		// The category list is the ExpenseCategoryList reference, in its stored order.
		assertEquals(List.of("Meals", "Parking", "Tools"), structure(get(SERVICES + "expenseItem/categoryList")).asJsonArray().stream()
			.map(v -> v.asJsonObject().getString("value")).toList());
	}

	@Test
	void mileageIsOfferedOnlyWithoutAnAutoAllowance() throws Exception {
		assertTrue(get(SERVICES + "expenseItem/typeList?employeeId=IT-1").body().contains("\"Mileage\""));
		// IT-2 was created with AutoAllowance 450.0, so Mileage is left out of that employee's
		// types.
		assertFalse(get(SERVICES + "expenseItem/typeList?employeeId=IT-2").body().contains("\"Mileage\""));
	}

	@Test
	void anItemNeedsADescriptionAndADate() throws Exception {
		// Neither description nor expenseDate is sent, so the 400 response's errorMessage must
		// name both.
		HttpResponse<String> response = form(SERVICES + "expenseItem/create", "json", "{\"employeeId\":\"IT-1\",\"typeText\":\"Cash\",\"amount\":3}");
		assertEquals(400, response.statusCode(), response.body());
		assertTrue(json(response).getString("errorMessage").contains("description"));
		assertTrue(json(response).getString("errorMessage").contains("expenseDate"));
	}
}
