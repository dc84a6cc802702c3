/*
 * Tests the receivables-aging list for one company's jobs. Projection rows are selected by
 * CompanyNo, and the type, contract total and aging amounts come back under camel-case keys.
 */
package net.pribeno.endeavour60.host.pmprojectionsdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The receivables aging of a company's jobs. */
class ARAgingByJobResourceTest extends CrmHost {
	@Test
	void listsTheAgingOfACompanysJobs() throws Exception {
		String companyNo = key("ARC"), projectNo = key("ARJ");
		// The key() helper gives the company and project numbers that the list and the assertions
		// rely on.
		saved("CompanyProjectionsDB", "Projection", "CompanyNo", companyNo, "ProjectNo", projectNo, "Type", "Job", "TotalContract", 500000.0,
			"CurrentDue", 50000.0, "Amt90Plus", 5000.0);
		// A second Projection with a separate key("ARC") company is saved so that the single
		// expected row shows the filter by company.
		saved("CompanyProjectionsDB", "Projection", "CompanyNo", key("ARC"), "ProjectNo", key("ARJ"), "Type", "Job", "TotalContract", 1.0);
		List<JsonObject> rows = rows("/pmprojections/arAgingByJob?category=" + companyNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals(List.of(projectNo, "Job"), List.of(row.getString("projectNo"), row.getString("type")));
		// The three amounts are read in this order: total contract, current due, and over 90 days.
		assertEquals(List.of(500000.0, 50000.0, 5000.0), List.of("totalContract", "currentDue", "amt90Plus").stream().map(n -> row.getJsonNumber(n).doubleValue()).toList());
	}
}
