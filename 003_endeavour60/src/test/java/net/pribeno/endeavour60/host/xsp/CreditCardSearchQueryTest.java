/*
 * Checks that CreditCardSearchQuery joins the clauses for its filled fields with AND into one
 * full-text query.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import net.pribeno.endeavour60.xsp.search.CreditCardSearchQuery;

import org.junit.jupiter.api.Test;

class CreditCardSearchQueryTest extends XspTest {
	@Test
	void theFilledFieldsMakeAFullTextQuery() {
		CreditCardSearchQuery search = new CreditCardSearchQuery();
		// Double quotes in the vendor are escaped with backslashes while the apostrophe stays, and
		// under gte the amount 250 prints as >= 250.00.
		search.setVendor("Joe's \"Best\" Lumber");
		search.setAmtCompare("gte");
		search.setAmount(250);
		search.setStartDate(Date.from(LocalDate.of(2024, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		search.setProjectNo("P-100");
		assertEquals("FIELD ChargeDescription CONTAINS \"Joe's \\\"Best\\\" Lumber\" AND FIELD BilledAmount >= 250.00"
			+ " AND FIELD ChargeDate >= 03/01/2024 AND FIELD ProjectNo = \"P-100\"", search.getQuery());
		// A comparison of none drops the amount clause and a null vendor drops its clause; the raw
		// query text is appended last.
		search.setAmtCompare("none");
		search.setVendor(null);
		search.setQueryText("[CostCode] = 0100");
		assertEquals("FIELD ChargeDate >= 03/01/2024 AND FIELD ProjectNo = \"P-100\" AND [CostCode] = 0100", search.getQuery());
	}
}
