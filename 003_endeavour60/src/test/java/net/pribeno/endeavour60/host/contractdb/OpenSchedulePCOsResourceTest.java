/*
 * Checks that the open schedule PCO list for the requesting person's current project keeps only
 * the PCOs that are approved, have a schedule impact and are not yet reviewed.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The open schedule PCOs of the user's current project: approved, with a schedule impact, not yet reviewed. */
class OpenSchedulePCOsResourceTest extends ContractDBTest {
	@Test
	void onlyApprovedUnreviewedScheduleImpactsAreOpen() throws Exception {
		// The person's current project is set to OS-500, so the request below names no project and
		// the list is drawn from that one.
		String scheduler = person("CN=Olive Scheduler/O=local", "Contract Manager", "OS-500 - Harbor Lofts");
		doc("PCC", "ProjectNo", "OS-500", "PCCNo", "021", "PCCName", "Resequence pour", "Status", "Approved", "PCCImpact", "Schedule", "PCCReviewed", "N");
		doc("PCC", "ProjectNo", "OS-500", "PCCNo", "022", "PCCName", "Extra crane day", "Status", "Approved", "PCCImpact", "Schedule", "PCCReviewed", "Y");
		doc("PCC", "ProjectNo", "OS-500", "PCCNo", "023", "PCCName", "Late steel", "Status", "Draft", "PCCImpact", "Schedule", "PCCReviewed", "N");
		// PCOs 022 (already reviewed), 023 (a draft) and 024 (another project) each break one
		// rule, so only 021 may remain.
		doc("PCC", "ProjectNo", "OS-501", "PCCNo", "024", "PCCName", "Other project", "Status", "Approved", "PCCImpact", "Schedule", "PCCReviewed", "N");
		var response = sendAs(scheduler, "GET", API + "openSchedulePcos", "application/json", null);
		JsonArray rows = (JsonArray)structure(response);
		assertEquals(1, rows.size());
		assertEquals("021", rows.getJsonObject(0).getString("pcoNo"));
	}
}
