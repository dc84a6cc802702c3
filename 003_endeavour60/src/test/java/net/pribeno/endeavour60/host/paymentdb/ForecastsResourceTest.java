/*
 * Checks a project's forecast list, where its VendorForecast documents become rows with the
 * billing period and two amounts.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The vendor payment forecasts of a project, one row per vendor and billing period. */
class ForecastsResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsForecasts() throws Exception {
		String project = key("FC");
		Database db = database("PaymentDB");
		document(db, "VendorForecast", "ProjectNo", project, "OwnerBillingPeriod", "2024-05", "VendorName", "Acme Steel",
			"ForecastGrossAmt", 12000.0, "PayappPaymentAmt", 10350.0);
		// This forecast gets a second key, so it must be filtered out.
		document(db, "VendorForecast", "ProjectNo", key("FC"), "OwnerBillingPeriod", "2024-05", "VendorName", "Elsewhere");
		List<JsonObject> rows = rows("/payments/forecastList?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("2024-05", row.getString("ownerBillingPeriod"));
		// ForecastGrossAmt appears as forecastPayment, and PayappPaymentAmt appears as
		// currentPayment.
		assertEquals(12000.0, row.getJsonNumber("forecastPayment").doubleValue());
		assertEquals(10350.0, row.getJsonNumber("currentPayment").doubleValue());
	}
}
