/*
 * Saves four opportunities that differ in status and estimated start date, then checks that only
 * the Awarded one starting 30 days from now is in the upcoming list.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** Upcoming opportunities: the awarded ones that start within the next 90 days. */
class UpcomingOpportunitiesResourceTest extends CrmHost {
	@Test
	void listsTheAwardedOnesStartingWithinNinetyDays() throws Exception {
		crmReferences();
		String soon = key("Up Soon"), later = key("Up Later"), started = key("Up Started"), bidding = key("Up Bidding");
		opportunity(soon, "Awarded", "EstStartDate", LocalDate.now().plusDays(30));
		// 120 days ahead is past the 90-day window and ten days ago has already started, so both
		// should be missing; the Bidding one below is missing despite a date in range.
		opportunity(later, "Awarded", "EstStartDate", LocalDate.now().plusDays(120));
		opportunity(started, "Awarded", "EstStartDate", LocalDate.now().minusDays(10));
		opportunity(bidding, "Bidding", "EstStartDate", LocalDate.now().plusDays(30));
		String path = "/crm/opportunityList/upcoming";
		assertNotNull(find(path, "projectName", soon));
		assertNull(find(path, "projectName", later));
		assertNull(find(path, "projectName", started));
		assertNull(find(path, "projectName", bidding));
	}
}
