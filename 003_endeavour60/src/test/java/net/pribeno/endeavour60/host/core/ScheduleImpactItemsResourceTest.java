/*
 * Creates RFIs in ProjectDB and PCCs in ContractDB for one project, half of them marked as
 * impacting the schedule. The test expects the schedule impact list to hold one item of each form,
 * each with its subject. That list also contains category heading rows, which the test sets aside.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The items of both databases that impact a project's schedule, under their form. */
class ScheduleImpactItemsResourceTest extends CoreTest {
	@Test
	void listsRfisAndPcosImpactingTheSchedule() throws Exception {
		document(database("ProjectDB"), "RFI", "ProjectNo", "SI-300", "ScheduleImpact", "Yes", "Number", "014", "RFISubject", "Beam pocket depth");
		document(database("ProjectDB"), "RFI", "ProjectNo", "SI-300", "ScheduleImpact", "No", "Number", "015", "RFISubject", "Paint colour");
		// PCCImpact is a multi-value list, and having Schedule among its values is enough; the
		// next PCC has only Cost and must be left out.
		document(database("ContractDB"), "PCC", "ProjectNo", "SI-300", "PCCNo", "003", "PCCName", "Extra footing", "PCCImpact", new Vector<>(List.of("Cost", "Schedule")));
		document(database("ContractDB"), "PCC", "ProjectNo", "SI-300", "PCCNo", "004", "PCCName", "Door hardware", "PCCImpact", "Cost");
		JsonArray rows = (JsonArray)structure(get(SERVICES + "/scheduleImpactList?projectNo=SI-300"));
		// Rows flagged as categories are dropped, so the count of 2 covers only the items.
		List<JsonObject> items = rows.getValuesAs(JsonObject.class).stream().filter(r -> !r.getBoolean("category", false)).toList();
		assertEquals(2, items.size(), rows.toString());
		JsonObject pco = items.stream().filter(r -> r.getString("form").equals("PCC")).findFirst().orElseThrow();
		assertEquals("Extra footing", pco.getString("subject"));
		JsonObject rfi = items.stream().filter(r -> r.getString("form").equals("RFI")).findFirst().orElseThrow();
		assertEquals("Beam pocket depth", rfi.getString("subject"));
	}
}
