/*
 * Checks that the risk claim list, given a project number as its category, returns only that
 * project's Claim documents. It maps ClaimCategory to policyType, ClaimNum to claimNumber and
 * ClaimDate to claimDate.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The claims of a project, with the items the Claim form writes. */
class ClaimsResourceTest extends CrmHost {
	@Test
	void listsTheClaimsOfAProject() throws Exception {
		String projectNo = key("CLM");
		saved("RiskDB", "Claim", "ProjectNo", projectNo, "ClaimCategory", "General Liability", "ClaimDate", LocalDate.of(2026, 10, 5), "ClaimNum", "GL-1001");
		// This claim sits under a fresh project number, so it must be missing from the list; the
		// single-row check proves it.
		saved("RiskDB", "Claim", "ProjectNo", key("CLM"), "ClaimCategory", "Auto", "ClaimNum", "AU-2002", "Status", "Open");
		List<JsonObject> rows = rows("/risk/claimList?category=" + projectNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals(List.of("General Liability", "GL-1001"), List.of(row.getString("policyType"), row.getString("claimNumber")));
		// Only the day is compared, since the date comes back as text that may carry more after
		// it.
		assertTrue(row.getString("claimDate").startsWith("2026-10-05"), row.toString());
	}
}
