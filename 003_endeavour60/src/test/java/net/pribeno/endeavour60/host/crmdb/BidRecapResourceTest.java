/*
 * Saves a bidding opportunity with its bid date, bid week, type, manager and start date, plus a
 * conceptual one. It then checks the recap row of the first and that the second is absent.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The bid recap: the opportunities being bid, by bid week and office. */
class BidRecapResourceTest extends CrmHost {
	@Test
	void listsTheBidsWithTheirWeek() throws Exception {
		String bid = key("Recap Fire Station"), conceptual = key("Recap Idea");
		opportunity(bid, "Bidding", "BidDate", LocalDate.of(2026, 11, 5), "BidWeek", LocalDate.of(2026, 11, 2), "BidType", "Bid",
			"ProjectManager", "Pat Estimator", "EstStartDate", LocalDate.of(2027, 2, 1));
		opportunity(conceptual, "Conceptual");
		JsonObject row = row("/crm/bidRecap", "projectName", bid);
		// The ProjectManager item comes back as the manager column, and the bid date is compared
		// by its yyyy-MM-dd prefix only.
		assertEquals("Pat Estimator", row.getString("manager"));
		assertEquals("2026-11-05", row.getString("bidDate").substring(0, 10));
		assertNull(find("/crm/bidRecap", "projectName", conceptual));
	}
}
