/*
 * Tests the list of every projection: the row for one project is found, and two of its amounts are
 * checked.
 */
package net.pribeno.endeavour60.host.pmprojectionsdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** Every projection of the companies, with the amounts the Projection form holds. */
class ProjectionsByCompanyResourceTest extends CrmHost {
	@Test
	void listsEveryProjection() throws Exception {
		String projectNo = key("PBC");
		saved("CompanyProjectionsDB", "Projection", "ProjectNo", projectNo, "Project", projectNo + " - Depot", "TotalContract", 750000.0,
			"CashFlow", 20000.0);
		// The row is picked out by the value of its project column, the project number joined with
		// " - Depot".
		JsonObject row = row("/pmprojections/byCompany", "project", projectNo + " - Depot");
		assertEquals(750000.0, row.getJsonNumber("totalContract").doubleValue());
		assertEquals(20000.0, row.getJsonNumber("cashFlow").doubleValue());
	}
}
