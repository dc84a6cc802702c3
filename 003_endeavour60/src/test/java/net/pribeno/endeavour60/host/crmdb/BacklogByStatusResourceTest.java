/*
 * Checks the backlog list by its BondingReport category. An awarded opportunity marked Proposed
 * appears under Proposed but not under Approved, and one marked Draft does not appear even under
 * Draft.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The company backlog: opportunities proposed for or approved into it, filed under that backlog status. */
class BacklogByStatusResourceTest extends CrmHost {
	@Test
	void listsTheBacklogByItsStatus() throws Exception {
		String proposed = key("Backlog Proposed"), draft = key("Backlog Draft");
		opportunity(proposed, "Awarded", "BondingReport", "Proposed");
		opportunity(draft, "Awarded", "BondingReport", "Draft");
		assertEquals("Awarded", row("/crm/backlogByStatus?category=Proposed", "projectName", proposed).getString("projectStatus"));
		assertNull(find("/crm/backlogByStatus?category=Approved", "projectName", proposed));
		// A Draft value files nothing under its own name.
		assertNull(find("/crm/backlogByStatus?category=Draft", "projectName", draft));
	}
}
