/*
 * Tests the projection list for one project. Rows are selected by ProjectNo, and each comes back
 * with its project label and amounts.
 */
package net.pribeno.endeavour60.host.pmprojectionsdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The projection of a project, with the amounts the Projection form holds. */
class ProjectionsByProjectNoResourceTest extends CrmHost {
	@Test
	void listsTheProjectionOfAProject() throws Exception {
		String projectNo = key("PRJ");
		saved("CompanyProjectionsDB", "Projection", "ProjectNo", projectNo, "Project", projectNo + " - Harbor Clinic", "TotalContract", 1200000.0,
			"JTDBilledToDate", 400000.0, "Unbilled", 800000.0);
		// A projection under a separate key("PRJ") number is saved so that the single expected row
		// shows the filter by project number.
		saved("CompanyProjectionsDB", "Projection", "ProjectNo", key("PRJ"), "Project", "Elsewhere", "TotalContract", 1.0);
		List<JsonObject> rows = rows("/pmprojections/byProjectNo?category=" + projectNo);
		assertEquals(1, rows.size(), rows::toString);
		JsonObject row = rows.get(0);
		assertEquals(projectNo + " - Harbor Clinic", row.getString("project"));
		// The item JTDBilledToDate is expected under the key jtdBilledToDate. The amounts follow
		// in the order total contract, billed to date, unbilled.
		assertEquals(List.of(1200000.0, 400000.0, 800000.0), List.of(row.getJsonNumber("totalContract").doubleValue(),
			row.getJsonNumber("jtdBilledToDate").doubleValue(), row.getJsonNumber("unbilled").doubleValue()));
	}
}
